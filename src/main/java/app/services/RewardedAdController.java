/*
 * Drives a single MaxRewardedAd obtained through the SDK's per-unit getInstance. load requests an
 * ad and sets its listeners again, show presents it when ready, and load, hide and failure
 * outcomes reach JS as onRewarded* events through NativeUtils. Revenue goes to
 * NativeUtils.onAdRevenuePaid, while the display, click and reward callbacks fire no event.
 */
package app.services;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import hay.utility.NativeUtils;

public class RewardedAdController implements AdLoader {
    /**
     * Obtained once on the first load; the unit id passed to any later load is ignored.
     */
    MaxRewardedAd rewardedAd = null;
    @Override
    public void show(Activity activity) {
        Log.d("AppLovinSdk", "==== show video");
        // Before a load, or if the ad is not ready, show does nothing and reports nothing, so
        // callers depend on onRewardedAdLoaded to know when it will act.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(activity);
        }
    }
    @Override
    public void load(Activity activity, String adUnitId)
    {
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        }
        rewardedAd.loadAd();

        // Every load call builds fresh listener objects and sets them on the same shared ad.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("APPLOVIN_ADS", "ON REWARDED LOADED");
                NativeUtils.getInstance().fireEvent("onRewardedAdLoaded", maxAd.getAdUnitId());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                NativeUtils.getInstance().fireEvent("onRewardedAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                int errorCode = error.getCode();
                String errorReason;
                // NO_FILL becomes ADS_NO_FILL, the three network codes become NETWORK_FAILURE, and
                // anything else falls back to error.getMessage(). For example, NO_NETWORK fires
                // onRewardedAdLoadFailed with NETWORK_FAILURE.
                switch (errorCode) {
                    case MaxErrorCode.NO_FILL:
                        errorReason = "ADS_NO_FILL";
                        break;
                    case MaxErrorCode.NETWORK_ERROR:
                    case MaxErrorCode.NETWORK_TIMEOUT:
                    case MaxErrorCode.NO_NETWORK:
                        errorReason = "NETWORK_FAILURE";
                        break;
                    default:
                        errorReason = error.getMessage();
                        break;
                }
                NativeUtils.getInstance().fireEvent("onRewardedAdLoadFailed", errorReason);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                // Passes the numeric code and message unmapped, unlike the load-failure path
                // above.
                NativeUtils.getInstance().fireEvent("onRewardedAdDisplayFailed", error.getCode(), error.getMessage());
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                NativeUtils.getInstance().onAdRevenuePaid(ad);
            }
        });
    }
    @Override
    public void destroy() {

    }
}
