/*
 * Manages one adaptive banner MaxAdView pinned to the bottom of the activity for a single ad unit.
 * load builds or reuses the view, attaches it to the activity's content root and requests an ad,
 * while show and destroy only change its visibility. One shared listener forwards load results to
 * the JS layer through NativeUtils as events and log scripts, and revenue callbacks go to
 * NativeUtils.onAdRevenuePaid. destroyAdView is the full teardown that lets the next load build a
 * fresh view.
 */
package app.services;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import hay.utility.NativeUtils;

public class BannerAdController implements AdLoader {
    /**
     * The only live banner: null until the first load and again after destroyAdView. Its ad unit
     * id decides whether createBannerView reuses it.
     */
    private MaxAdView adView = null;
    /**
     * Built lazily once and kept for the controller's lifetime, so every view created here shares
     * this same listener instance.
     */
    private MaxAdViewAdListener adListener = null;

    /**
     * Returns the existing view when it already serves the requested unit; otherwise
     * destroyAdView first removes the old banner from the content root, so two banners are not
     * attached at once.
     */
    private MaxAdView createBannerView( Activity activity, String adUnitId) {
        if (adView!=null && adView.getAdUnitId().equals(adUnitId)) {
            return adView;
        }
        destroyAdView();

        adView = new MaxAdView( adUnitId, activity );
        adView.setListener(getAdListener());
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                NativeUtils.getInstance().onAdRevenuePaid(ad);
            }
        });

        // The adaptive banner height for this activity comes from the SDK in dp and is converted
        // to pixels; the width matches the parent, and the gravity pins the view to the bottom.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());

        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM ) );

        adView.setExtraParameter("adaptive_banner", "true");
        // Adaptive mode uses a fixed width of 400, passed as a local parameter, whatever width the
        // MATCH_PARENT layout ends up giving the view.
        int adaptiveWidth = 400;
        adView.setLocalExtraParameter("adaptive_banner_width", adaptiveWidth);

        int adaptiveHeightDp = adView.getAdFormat().getAdaptiveSize(adaptiveWidth, activity).getHeight();

        ViewGroup rootView = activity.findViewById( android.R.id.content );
        // The view stays attached here until destroyAdView removes it from its parent.
        rootView.addView( adView );
        return adView;
    }

    private MaxAdViewAdListener getAdListener() {
        if (adListener!=null)
            return adListener;

        adListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Banner ad is ready to be displayed
                NativeUtils.getInstance().fireEvent("onBannerAdLoaded");
                // Besides the event, two log scripts are evaluated on the JS side: one carries a
                // type payload and the other puts the type in the event name.
                NativeUtils.getInstance().evalJS("FbLogs.log(\"AD_SHOW_OK\", {\"type\": \"banner\"})");
                NativeUtils.getInstance().evalJS("FbLogs.log(\"AD_SHOW_OK_banner\")");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Banner ad failed to load
                NativeUtils.getInstance().fireEvent("onBannerAdError", error.getCode(), error.getMessage());
                NativeUtils.getInstance().evalJS("FbLogs.log(\"AD_SHOW_NG\", {\"type\": \"banner\"})");
                NativeUtils.getInstance().evalJS("FbLogs.log(\"AD_SHOW_NG_banner\")");
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

        };
        return adListener;
    }

    @Override
    public void show(Activity activity) {
        Log.d("AppLovinSdk", "==== show banner");
        // Does nothing before the first load. Otherwise it only restores visibility after destroy
        // set the view to GONE.
        if (adView==null) {
            return;
        }

        adView.setVisibility(View.VISIBLE);
    }
    @Override
    public void load(Activity activity, String adUnitId)
    {
        // createBannerView guarantees adView is non-null for this unit before loadAd, reusing the
        // attached view when the unit id matches.
        createBannerView( activity, adUnitId);
        // Load the first ad
        Log.d("BANNER_AD", adUnitId);
        adView.loadAd();
    }

    @Override
    public void destroy() {
        if (adView ==null) {
            return;
        }
        // Only hides the view. It stays attached with its listeners, so show can bring it back
        // without a new load.
        adView.setVisibility(View.GONE);
    }

    public void destroyAdView() {
        // Calling destroy first is harmless when there is no view, and the null check that follows
        // covers a controller that never loaded.
        destroy();

        if (adView==null) {
            return;
        }

        if (adView.getParent()!=null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        adView.destroy();
        // Clearing the field makes the reuse check in createBannerView fail, which forces a new
        // view on the next load.
        adView = null;
    }
}
