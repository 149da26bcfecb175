package com.google.android.play.core.review;

/** Stand-in for Play in-app review (the Play Store): a review flow's handle. */
public class ReviewInfo {
}
