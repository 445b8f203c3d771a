/* Stand-in for Play in-app review (the Play Store is not here): what a review flow needs to launch. */
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
