/*
 * Drives AdsManager's static calls the way the game's JS does, then checks three things: the
 * scripts the JS bridge evaluated, the views in the activity's content frame, and the Android log.
 * Each test starts from the new singletons and launched activity that AppTestBase provides. idle()
 * runs what was posted to the main looper before the checks read the results. pendingAnswer pulls
 * the SDK listener or callback out of a queued answer, so the tests can feed it failure codes
 * directly without going through a real load.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.services.AdsManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTestBase {
    /**
     * The activity's android.R.id.content frame, where the banner is expected as child 0.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerLoadsAtTheBottomAndShowsAndHides() {
        AdsManager.loadBanner("banner-1");
        // The banner view is added at once (StartTest counts it without idling), but the loaded
        // event and the FbLogs lines are only checked once the posted answers have run.
        idle();

        View banner = content().getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // containsAll rather than equality, so other scripts and their order do not fail the
        // check.
        assertTrue(scripts().containsAll(Arrays.asList("h2Events.fireEvent(\"onBannerAdLoaded\")",
                "FbLogs.log(\"AD_SHOW_OK\", {\"type\": \"banner\"})", "FbLogs.log(\"AD_SHOW_OK_banner\")")));

        // Hiding and showing take effect at once, with no idle between the call and the visibility
        // check.
        AdsManager.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        AdsManager.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerReusesItsViewForTheSameUnitAndReplacesItForAnother() {
        AdsManager.loadBanner("banner-1");
        View first = content().getChildAt(0);
        // Loading the same unit again keeps the one view (same count, same object). Only a
        // different unit replaces it, still leaving a single child.
        AdsManager.loadBanner("banner-1");
        assertEquals(1, content().getChildCount());
        assertSame(first, content().getChildAt(0));

        AdsManager.loadBanner("banner-2");
        assertEquals(1, content().getChildCount());
        assertNotSame(first, content().getChildAt(0));
    }

    @Test
    public void bannerWithoutNetworkReportsTheError() {
        // With no active network the load is expected to report code -1009 with "No network
        // connection".
        goOffline();
        AdsManager.loadBanner("banner-1");
        idle();
        assertTrue(scripts().contains("h2Events.fireEvent(\"onBannerAdError\",-1009,\"No network connection\")"));
    }

    @Test
    public void interstitialLoadsAndShows() {
        AdsManager.loadInter("inter-1");
        idle();
        // Exactly three scripts are expected, and the second showInter adds none. So a shown
        // interstitial is used up until it is loaded again.
        AdsManager.showInter();
        assertEquals(Arrays.asList("h2Events.fireEvent(\"onInterAdLoaded\",\"inter-1\")",
                "h2Events.fireEvent(\"onInterAdDisplayed\")", "h2Events.fireEvent(\"onInterAdHidden\")"), scripts());

        AdsManager.showInter();
        assertEquals(3, scripts().size());
    }

    @Test
    public void rewardedLoadsAndShows() {
        AdsManager.loadRewarded("rewarded-1");
        idle();
        // Unlike the interstitial, no displayed event is expected between loaded and hidden.
        AdsManager.showRewarded();
        assertEquals(Arrays.asList("h2Events.fireEvent(\"onRewardedAdLoaded\",\"rewarded-1\")",
                "h2Events.fireEvent(\"onRewardedAdHidden\")"), scripts());
    }

    /** Calls as the game's JS does, from the engine's thread; what it posts runs on the UI thread. */
    private static void fromEngine(Runnable calls) throws InterruptedException {
        // join waits until the engine thread has made every call, and idle then runs what those
        // calls posted to the UI thread.
        Thread engine = new Thread(calls);
        engine.start();
        engine.join();
        idle();
    }

    @Test
    public void fullScreenAdsBeforeLoadShowNothingOrTheError() throws Exception {
        // Before any load, showInter and showRewarded are expected to emit nothing, while
        // showRewardedInters reports that its unit is not loaded.
        fromEngine(() -> {
            AdsManager.showInter();
            AdsManager.showRewarded();
            AdsManager.showRewardedInters();
        });
        assertEquals(Arrays.asList("h2Events.fireEvent(\"onRewardedIntersAdError\",\"Ad Unit is not loaded\")"), scripts());
    }

    @Test
    public void showAndHideBeforeTheSdkAnswersDoNothing() throws Exception {
        // A fresh AdsManager whose "context" field is set by reflection, standing for init having
        // run without any loader created yet.
        AdsManager.instance = new AdsManager();
        // init has run, and the SDK has not answered yet: no loaders.
        ReflectionHelpers.setField(AdsManager.instance, "context", activity);
        fromEngine(() -> {
            AdsManager.showInter();
            AdsManager.hideBanner();
        });
        // Not even an error script is expected from either call.
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void maxLoadFailuresAreMappedToTheirReasons() throws Exception {
        goOffline();
        AdsManager.loadInter("inter-1");
        idle();
        assertTrue(scripts().contains("h2Events.fireEvent(\"onInterAdLoadFailed\",\"NETWORK_FAILURE\")"));

        for (String kind : Arrays.asList("Inter", "Rewarded")) {
            // The same three failures are fed to each kind's listener in turn.
            Consumer<String> load = kind.equals("Inter") ? AdsManager::loadInter : AdsManager::loadRewarded;
            load.accept(kind + "-unit");
            // The next queued answer holds a Supplier whose value is the MaxAdListener, so
            // failures can be delivered straight to it.
            MaxAdListener listener = (MaxAdListener) pendingAnswer(Supplier.class).get();
            listener.onAdLoadFailed(kind + "-unit", error(MaxErrorCode.NO_FILL, "no fill"));
            listener.onAdLoadFailed(kind + "-unit", error(MaxErrorCode.NETWORK_TIMEOUT, "timeout"));
            // -5001 has no mapped reason, so its message "ad failed" is expected to pass through.
            // NO_FILL maps to ADS_NO_FILL and NETWORK_TIMEOUT to NETWORK_FAILURE.
            listener.onAdLoadFailed(kind + "-unit", error(-5001, "ad failed"));
            // Also runs the pending load answer itself, which containsAll tolerates.
            idle();
            String event = "h2Events.fireEvent(\"on" + kind + "AdLoadFailed\",";
            assertTrue(scripts().containsAll(Arrays.asList(event + "\"ADS_NO_FILL\")",
                    event + "\"NETWORK_FAILURE\")", event + "\"ad failed\")")));
        }
    }

    @Test
    public void rewardedInterstitialLoadsShowsOnceAndReportsEveryStep() {
        AdsManager.loadRewardedInters("ri-1");
        idle();
        // The second call finds nothing loaded, so the ad shows once and then reports the error.
        AdsManager.showRewardedInters();
        AdsManager.showRewardedInters();
        assertEquals(Arrays.asList("h2Events.fireEvent(\"onRewardedIntersAdLoaded\",\"ri-1\")",
                "h2Events.fireEvent(\"onRewardedIntersAdShowed\")", "h2Events.fireEvent(\"onRewardedIntersAdEarned\")",
                "h2Events.fireEvent(\"onRewardedIntersAdDismissed\")",
                "h2Events.fireEvent(\"onRewardedIntersAdError\",\"Ad Unit is not loaded\")"), scripts());
    }

    @Test
    public void rewardedInterstitialLoadFailuresAreMappedToTheirReasons() throws Exception {
        goOffline();
        AdsManager.loadRewardedInters("ri-1");
        idle();
        // The first expected NETWORK_FAILURE comes from the offline load just idled. This second
        // load is left pending, so its callback can be fed three codes directly.
        AdsManager.loadRewardedInters("ri-1");
        RewardedInterstitialAdLoadCallback callback = pendingAnswer(RewardedInterstitialAdLoadCallback.class);
        callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_MEDIATION_NO_FILL, "no fill"));
        callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "internal"));
        // Code 1 has no mapped reason, so its message is expected. MEDIATION_NO_FILL maps to
        // ADS_NO_FILL and INTERNAL_ERROR to NETWORK_FAILURE. No idle follows, so exactly these
        // four scripts are expected.
        callback.onAdFailedToLoad(new LoadAdError(1, "invalid request"));
        String event = "h2Events.fireEvent(\"onRewardedIntersAdError\",";
        assertEquals(Arrays.asList(event + "\"NETWORK_FAILURE\")", event + "\"ADS_NO_FILL\")",
                event + "\"NETWORK_FAILURE\")", event + "\"invalid request\")"), scripts());
    }

    @Test
    public void adRevenueIsLoggedAndAddedUp() {
        AdsManager.loadInter("inter-1");
        idle();
        AdsManager.showInter();
        // Each impression is expected to be logged as a Firebase ad_impression event with value
        // 0.001 USD.
        assertTrue(logs("FirebaseAnalytics").containsAll(Arrays.asList("event ad_impression",
                "  ad_platform = appLovin", "  ad_source = AppLovin", "  ad_format = INTER",
                "  ad_unit_name = inter-1", "  value = 0.001", "  currency = USD")));

        AdsManager.loadInter("inter-1");
        idle();
        AdsManager.showInter();
        // Two impressions of 0.001 each give a stored "current-revenue" of 0.002. The tolerance
        // absorbs float rounding in the sum.
        float total = activity.getPreferences(Context.MODE_PRIVATE).getFloat("current-revenue", 0);
        assertEquals(0.002f, total, 1e-6f);
    }

    @Test
    public void adInspectorOpens() {
        AdsManager.getInstance().openAdInspect(activity);
        // Opening the inspector is checked through the MobileAds log line only.
        assertTrue(logs("MobileAds").contains("Ad inspector opened"));
    }

    /**
     * A MaxError carrying just the code and message that the listener is fed.
     */
    private static MaxError error(int code, String message) {
        return new MaxError() {
            public int getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }
        };
    }
}
