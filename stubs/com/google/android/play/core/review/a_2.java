package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play in-app review error: an ApiException with the review status.
 */
public final class a_2 extends ApiException {
    public a_2(Status status) {
        super(status);
    }
}
