package com.google.android.play.core.review;

/**
 * Stand-in for the Play in-app review token that a review request gives and a review flow takes.
 */
public final class ReviewInfo {
    ReviewInfo() {
    }

    /** A token for one review flow. */
    public static ReviewInfo create() {
        return new ReviewInfo();
    }
}
