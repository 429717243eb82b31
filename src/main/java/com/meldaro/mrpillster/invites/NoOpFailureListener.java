/*
 * Failure listener that ignores the exception, so a failed task ends silently.
 */
package com.meldaro.mrpillster.invites;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {}
}
