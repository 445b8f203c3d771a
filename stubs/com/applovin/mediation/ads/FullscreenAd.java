/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): what its ads share. A load
 * answers later on the main looper, as the real SDK does, to the listener set by then (none: no
 * answer): with no connected network, onAdLoadFailed with NO_NETWORK; else onAdLoaded, and the ad
 * is ready. showAd on a ready ad displays it, pays its revenue, rewards a rewarded ad and hides it;
 * then it is not ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.function.Consumer;
import java.util.function.Supplier;

class FullscreenAd {
    /** What one impression pays, in USD. */
    static final double REVENUE = 0.001;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready = false;

    FullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        load(context, adUnitId, format, () -> listener, ad -> ready = true);
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = ad(adUnitId, format);
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
        }
        listener.onAdHidden(ad);
    }

    static void load(Context context, String adUnitId, MaxAdFormat format,
                     Supplier<? extends MaxAdListener> listener, Consumer<MaxAd> onLoaded) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener answer = listener.get();
            if (answer == null) {
                return;
            }
            if (!online) {
                answer.onAdLoadFailed(adUnitId, new MaxError() {
                    public int getCode() {
                        return MaxErrorCode.NO_NETWORK;
                    }

                    public String getMessage() {
                        return "No network connection";
                    }
                });
                return;
            }
            MaxAd ad = ad(adUnitId, format);
            onLoaded.accept(ad);
            answer.onAdLoaded(ad);
        });
    }

    static MaxAd ad(String adUnitId, MaxAdFormat format) {
        return new MaxAd() {
            public String getAdUnitId() {
                return adUnitId;
            }

            public String getNetworkName() {
                return "AppLovin";
            }

            public MaxAdFormat getFormat() {
                return format;
            }

            public double getRevenue() {
                return REVENUE;
            }
        };
    }
}
