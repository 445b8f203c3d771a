/*
 * Asks Google Play for an in-app review and reports the outcome to the Cocos2d-x JavaScript side
 * as cc.director events on the GL thread. init stores the activity and creates the ReviewManager,
 * though rateApp can obtain both itself when they are missing. The review info must be requested
 * first, and only that result is passed to the launch call.
 */
package app.services;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RateAppManager {
    private static final String TAG = "RateApp";
    private ReviewManager manager;
    private Activity rateActivity = null;
    public static final RateAppManager instance = new RateAppManager();

    public static RateAppManager getInstance() {
        return instance;
    }

    public static void rateAppJs(){
        getInstance().rateApp();
    }

    public void init(Context mContext, Activity mActivity) {
        rateActivity = mActivity;
        manager = ReviewManagerFactory.create(mContext);
        Log.d(TAG, "RateAppManager init done");
    }

    /**
     * Falls back to Cocos2dxActivity.getContext() when init has stored no activity, and creates
     * the ReviewManager from the application context if needed. It returns without any JS event
     * when no activity is found or the activity is not a Cocos2dxActivity, because the callbacks
     * need runOnGLThread.
     */
    public void rateApp() {
        Log.d(TAG, "start rate app");

        Activity activity = rateActivity;

        if (activity == null) {
            Log.w(TAG, "rateActivity is null, try to get from Cocos2dxActivity.getContext()");

            if (Cocos2dxActivity.getContext() instanceof Activity) {
                activity = (Activity) Cocos2dxActivity.getContext();
            }
        }

        if (activity == null) {
            Log.e(TAG, "Cannot get valid Activity for rateApp!");
            return;
        }

        if (!(activity instanceof Cocos2dxActivity)) {
            Log.e(TAG, "Activity is not Cocos2dxActivity, cannot runOnGLThread");
            return;
        }

        if (manager == null) {
            manager = ReviewManagerFactory.create(activity.getApplicationContext());
        }

        Activity activityForReview = activity;
        Cocos2dxActivity glActivity = (Cocos2dxActivity) activity;

        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(activityForReview, reviewInfo);

                // onRateSuccessful fires whenever the launch task completes, whether or not it
                // succeeded, because the flow task's result is not checked here.
                flow.addOnCompleteListener(flowTask -> {
                    glActivity.runOnGLThread(() -> {
                        Log.d(TAG, "Callback to JS: success=true");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('onRateSuccessful')");
                    });
                });

            } else {
                Exception e = task.getException();
                // Stays -1 unless the failure is a ReviewException carrying a Play error code.
                int errorCode = -1;

                if (e instanceof ReviewException) {
                    ReviewException reviewException = (ReviewException) e;
                    errorCode = reviewException.getErrorCode();
                }

                Log.e(TAG, "requestReviewFlow fail, errorCode=" + errorCode, e);

                glActivity.runOnGLThread(() -> {
                    Log.d(TAG, "Callback to JS: success=false");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('onRateFailed');");
                });
            }
        });
    }
}
