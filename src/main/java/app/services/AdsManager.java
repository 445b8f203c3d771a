/*
 * Routes ad requests from static entry points to one controller per ad format, and runs each
 * action on the UI thread of the activity stored by init. init starts the AppLovin SDK with MAX
 * mediation, and only its completion callback fills the controller map. Load, show and remove
 * calls made before then find no controller and do nothing. Every action looks up the controller
 * by AdType, posts the work through runOnUiThread, and swallows a NullPointerException raised on
 * the calling thread.
 */
package app.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

import java.util.HashMap;
import java.util.Map;

public class AdsManager {
    public static AdsManager instance = new AdsManager();

    Activity context = null;

    /**
     * Starts empty and is replaced by loadAds; a null lookup is how every action detects that the
     * SDK has not finished initializing.
     */
    Map<AdType, AdLoader> loaders = new HashMap<>();

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * Hiding is done by destroying the banner controller, not by a separate hide call.
     */
    public static void hideBanner() {
        getInstance().removeAd(AdType.BANNER);
    }

    /**
     * Builds a fresh map with one controller per AdType, replacing any previous map along with its
     * controllers.
     */
    private void loadAds() {
        loaders = new HashMap<>();
        loaders.put(AdType.INTERSTITIAL, new InterstitialAdController());
        loaders.put(AdType.REWARDED, new RewardedAdController());
        loaders.put(AdType.BANNER, new BannerAdController());
        loaders.put(AdType.REWARDED_INTER, new RewardedInterstitialAdController());
    }

    public static void loadBanner(String adUnitID) {
        getInstance().load(AdType.BANNER, adUnitID);
    }

    public static void loadInter(String adUnitID) {
        getInstance().load(AdType.INTERSTITIAL, adUnitID);
    }

    public static void loadRewarded(String adUnitID) {
        getInstance().load(AdType.REWARDED, adUnitID);
    }

    public static void loadRewardedInters(String adUnitID) {
        getInstance().load(AdType.REWARDED_INTER, adUnitID);
    }

    public static void showBanner() {
        getInstance().show(AdType.BANNER);
    }

    public static void showInter() {
        getInstance().show(AdType.INTERSTITIAL);
    }

    public static void showRewarded() {
        getInstance().show(AdType.REWARDED);
    }

    public static void showRewardedInters() {
        getInstance().show(AdType.REWARDED_INTER);
    }

    /**
     * Must run before the other instance calls, because it sets the activity that every
     * runOnUiThread call goes through.
     */
    public void init(Activity mContext, Context applicationContext) {
        Log.d("AppLovinSdk", "==== init");
        context = mContext;
        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", mContext)
                        .setMediationProvider(AppLovinMediationProvider.MAX)
                        .build();

        AppLovinSdk.getInstance(context)
                .initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        // Controllers exist only from this point on.
                        loadAds();
                    }
                });
    }

    /**
     * The lambda reads loaders again when it runs on the UI thread, so it uses whichever map is
     * current at that moment.
     */
    public void load(AdType type, String id) {
        try {
            if (loaders.get(type) != null) {
                context.runOnUiThread(() -> {
                    loaders.get(type).load(context, id);
                });
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Posts through the stored activity but opens the inspector on the activity passed in. If init
     * has not run, the stored activity is null and the resulting NullPointerException is caught,
     * so nothing opens.
     */
    public void openAdInspect(Activity mContext) {
        try {
            Log.d("AD_INSPECTOR", "open");
            context.runOnUiThread(() -> {
                Log.d("AD_INSPECTOR", "success");
                MobileAds.openAdInspector(mContext, new OnAdInspectorClosedListener() {
                    @Override
                    public void onAdInspectorClosed(AdInspectorError error) {
                    }
                });
            });
        } catch (NullPointerException ex) {
        }
    }

    public void removeAd(AdType type) {
        try {
            if (loaders.get(type) != null) {
                context.runOnUiThread(() -> {
                    loaders.get(type).destroy();
                });
            }
        } catch (NullPointerException ex) {
        }
    }

    public void show(AdType type) {
        try {
            if (loaders.get(type) != null) {
                context.runOnUiThread(() -> {
                    loaders.get(type).show(context);
                });
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Keys of the controller map; loadAds creates one controller for each constant.
     */
    enum AdType {
        INTERSTITIAL,
        REWARDED,
        BANNER,
        REWARDED_INTER,
    }
}
