/*
 * Stand-in for Play in-app review (the Play Store is not here): a review flow can be had when the
 * Play Store app is installed on the device, else the request fails with PLAY_STORE_NOT_FOUND.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

public class ReviewManagerFactory {
    /** The documented error code for a device without the Play Store. */
    private static final int PLAY_STORE_NOT_FOUND = -1;

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            public Task<ReviewInfo> requestReviewFlow() {
                try {
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                    return new Task<>(new ReviewInfo(), null);
                } catch (PackageManager.NameNotFoundException e) {
                    return new Task<>(null, new ReviewException(PLAY_STORE_NOT_FOUND));
                }
            }

            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new Task<>(null, null);
            }
        };
    }
}
