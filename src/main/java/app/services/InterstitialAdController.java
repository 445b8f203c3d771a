/*
 * Wraps one MaxInterstitialAd. load creates it on first use for the given unit, requests an ad and
 * registers listeners that forward load, display, hide and failure outcomes to the JS layer as
 * onInter* events through NativeUtils. show displays the ad only when the SDK reports it ready,
 * and revenue callbacks go to NativeUtils.onAdRevenuePaid.
 */
package app.services;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.ads.MaxInterstitialAd;

import hay.utility.NativeUtils;

public class InterstitialAdController implements AdLoader {
    /**
     * Created on the first load and then kept, so later loads reuse it even when they pass a
     * different ad unit id.
     */
    MaxInterstitialAd interstitialAd = null;
    @Override
    public void show(Activity activity) {
        Log.d("AppLovinSdk", "==== show inter");
        // Before a load, or when no ad is ready, the call does nothing and fires no event, so the
        // JS side relies on onInterAdLoaded to know when show will act.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd(activity);
        }
    }
    @Override
    public void load(Activity activity, String adUnitId)
    {
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        }
        interstitialAd.loadAd();

        // A new listener and a new revenue listener are built on every load call and set on the
        // same ad object.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("APPLOVIN_ADS", "ON INTER LOADED");
                NativeUtils.getInstance().fireEvent("onInterAdLoaded", maxAd.getAdUnitId());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                NativeUtils.getInstance().fireEvent("onInterAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                NativeUtils.getInstance().fireEvent("onInterAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                int errorCode = error.getCode();
                String errorReason;
                // Load failures are reduced to two fixed reasons the JS layer can match on; any
                // other code sends the SDK's message text instead. For example, NETWORK_TIMEOUT
                // fires onInterAdLoadFailed with NETWORK_FAILURE, and NO_FILL sends ADS_NO_FILL.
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
                NativeUtils.getInstance().fireEvent("onInterAdLoadFailed", errorReason);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                // Display failures send the raw numeric code and message rather than the mapped
                // reasons used for load failures.
                NativeUtils.getInstance().fireEvent("onInterAdDisplayFailed", error.getCode(), error.getMessage());
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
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
