/*
 * Loads and shows one rewarded interstitial through the Google Mobile Ads SDK. The loaded ad is
 * held in a field that the load callback fills and that dismissal, show failure or load failure
 * clear. show installs a full-screen callback before presenting the ad, and every outcome,
 * including the earned reward, is reported to JS as an onRewardedInters* event via NativeUtils.
 * Because the field is cleared after each shown ad, every display needs a fresh load.
 */
package app.services;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import hay.utility.NativeUtils;

public class RewardedInterstitialAdController implements AdLoader {
    /**
     * Non-null only between a successful load and the ad being dismissed or failing to show; show
     * treats null as not loaded.
     */
    private RewardedInterstitialAd rewardedInterstitialAd = null;

    @Override
    public void show(Activity activity) {
        Log.d("AppLovinSdk", "==== show reward");
        if (rewardedInterstitialAd == null) {
            // Calling show before a load has completed reports an error event instead of
            // dereferencing the null field.
            NativeUtils.getInstance().fireEvent("onRewardedIntersAdError", "Ad Unit is not loaded");
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {

                    @Override

                    public void onAdDismissedFullScreenContent() {
                        // Code to be invoked when the ad dismissed full screen content.
                        Log.d("Reward-inters:", "Ad dismissed fullscreen content.");
                        // Clearing the field here means a second show without a new load reports
                        // the not-loaded error.
                        rewardedInterstitialAd = null;
                        NativeUtils.getInstance().fireEvent("onRewardedIntersAdDismissed");
                    }

                    @Override

                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        // A failed show also discards the ad, so a retry needs a new load.
                        rewardedInterstitialAd = null;

                        NativeUtils.getInstance().fireEvent("onRewardedIntersAdError", adError.getMessage());

                    }

                    @Override

                    public void onAdShowedFullScreenContent() {

                        NativeUtils.getInstance().fireEvent("onRewardedIntersAdShowed");

                    }

                };

        // The callback is set before show so the dismissal and failure handlers can clear the
        // field and notify JS.
        rewardedInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);

        // The reward listener is separate from the full-screen callback and fires
        // onRewardedIntersAdEarned on its own, apart from the dismissal event.
        rewardedInterstitialAd.show(activity, rewardItem -> {
            onRewardEarned(rewardItem);
        });
    }

    private static void onRewardEarned(RewardItem rewardItem) {

        NativeUtils.getInstance().fireEvent("onRewardedIntersAdEarned");

    }

    @Override
    public void load(Activity activity, String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(activity, adUnitId,
                adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        // A successful load replaces any ad that was already held.
                        rewardedInterstitialAd = ad;
                        // Code to be executed when an ad finishes loading.
                        NativeUtils.getInstance().fireEvent("onRewardedIntersAdLoaded", ad.getAdUnitId());

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Because the field is cleared on failure, a failed reload also drops an
                        // earlier ad that was loaded but never shown.
                        rewardedInterstitialAd = null;

                        // Code to be executed when an ad request fails.

                        int errorCode = loadAdError.getCode();
                        String errorReason;
                        // Both no-fill codes map to ADS_NO_FILL, and internal errors are grouped
                        // with network errors under NETWORK_FAILURE. The result goes out on the
                        // same onRewardedIntersAdError event used for show errors. For example,
                        // ERROR_CODE_INTERNAL_ERROR sends NETWORK_FAILURE.
                        switch (errorCode) {
                            case AdRequest.ERROR_CODE_NO_FILL:
                            case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                                errorReason = "ADS_NO_FILL";
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                errorReason = "NETWORK_FAILURE";
                                break;
                            default:
                                errorReason = loadAdError.getMessage();
                                break;
                        }
                        NativeUtils.getInstance().fireEvent("onRewardedIntersAdError", errorReason);
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
