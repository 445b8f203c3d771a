/*
 * Tests the services the game's JS reaches outside ads and billing. FirebaseManager.logFirebase
 * sends one event to both Firebase and the app-events logger. RateAppManager and
 * NativeUtils.rateApp report the review outcome back to JS. NativeUtils also has device helpers
 * and builds and evaluates JS calls. Most outcomes are read from the Android log by tag, and
 * started activities from the shadow activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import app.services.FirebaseManager;
import app.services.RateAppManager;
import hay.utility.NativeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.junit.Test;

public class ServicesTest extends AppTestBase {
    private Bundle appEvent;

    @Test
    public void analyticsEventReachesFirebaseAndTheAppEventsLogger() throws Exception {
        // Parameters arrive as a JSON object string. Each key is expected as its own line under
        // the event name in the Firebase log.
        FirebaseManager.logFirebase("level_end", "{\"level\": 3, \"mode\": \"hard\"}");
        assertTrue(logs("FirebaseAnalytics").containsAll(Arrays.asList("event level_end", "  level = 3", "  mode = hard")));
        assertTrue(logs("AppEvents").get(0).startsWith("level_end "));
    }

    @Test
    public void analyticsParametersKeepIntsAndLongsAndTheRestAsStrings() throws Exception {
        // Replacing the static logger captures the Bundle the app-events side receives.
        FirebaseManager.logger = new AppEventsLogger() {
            @Override
            public void logEvent(String eventName, Bundle parameters) {
                appEvent = parameters;
            }
        };
        // 3 stays an int, and 12345678901 exceeds the int range, so it stays a long. 1.5 and true
        // become the strings "1.5" and "true".
        FirebaseManager.logFirebase("e", "{\"i\": 3, \"l\": 12345678901, \"d\": 1.5, \"b\": true}");
        assertEquals(3, appEvent.get("i"));
        assertEquals(12345678901L, appEvent.get("l"));
        assertEquals("1.5", appEvent.get("d"));
        assertEquals("true", appEvent.get("b"));

        // A parameter string that is not JSON throws JSONException out of logFirebase.
        assertThrows(JSONException.class, () -> FirebaseManager.logFirebase("e", "level=3"));
    }

    @Test
    public void ratingTheAppFromJs() {
        installPlayStore();
        // With the Play Store installed the JS entry point emits onRateSuccessful; without it the
        // next test expects onRateFailed.
        RateAppManager.rateAppJs();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('onRateSuccessful')"), scripts());
    }

    @Test
    public void ratingTheAppFromJsFailsWithoutThePlayStore() {
        RateAppManager.rateAppJs();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('onRateFailed');"), scripts());
    }

    @Test
    public void ratingTheAppThroughTheBridgeHelper() {
        installPlayStore();
        // The bridge helper reports through RateAppDone with a success flag instead.
        NativeUtils.rateApp();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('RateAppDone', {success:true});"), scripts());
    }

    @Test
    public void ratingTheAppThroughTheBridgeHelperOpensTheStorePageWithoutTheReviewFlow() {
        NativeUtils.rateApp();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Arrays.asList("cc.director.emit('RateAppDone', {success:false});"), scripts());
    }

    @Test
    public void deviceHelpers() {
        Locale before = Locale.getDefault();
        // The default Locale is JVM-wide, so it is restored in finally to keep other tests
        // unaffected.
        try {
            Locale.setDefault(Locale.US);
            assertEquals("en_US", NativeUtils.getLocale());
            assertEquals("en", NativeUtils.getSystemLanguage());
            Locale.setDefault(new Locale("vi", "VN"));
            assertEquals("vi", NativeUtils.getSystemLanguage());
            Locale.setDefault(Locale.FRANCE);
            // vi is expected to pass through, while fr falls back to en.
            assertEquals("en", NativeUtils.getSystemLanguage());
        } finally {
            Locale.setDefault(before);
        }
        assertTrue(NativeUtils.isNative());
        // Robolectric starts with a connected network, and goOffline turns the answer false.
        assertTrue(NativeUtils.isNetworkAvailable());
        goOffline();
        assertFalse(NativeUtils.isNetworkAvailable());
    }

    @Test
    public void adPolicyPageOpens() {
        NativeUtils.showAdPolicy();
        // The page is expected to open synchronously, with the same URL that
        // AppActivity.showAdmobPolicy uses.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policies.google.com/technologies/partner-sites", page.getDataString());
    }

    @Test
    public void callingJs() {
        NativeUtils utils = NativeUtils.getInstance();
        // Numbers are expected bare and strings quoted inside h2Events.fireEvent. An empty
        // argument list gives "game.resume()", and evalJS passes its script through unchanged.
        utils.fireEvent("onBannerAdError", -5, "x");
        utils.callJS("game.resume", Collections.emptyList());
        utils.evalJS("FbLogs.log(\"AD_SHOW_OK_banner\")");
        assertEquals(Arrays.asList("h2Events.fireEvent(\"onBannerAdError\",-5,\"x\")", "game.resume()",
                "FbLogs.log(\"AD_SHOW_OK_banner\")"), scripts());
    }

    @Test
    public void callScriptQuotesStringsAndObjectsAndWritesNumbersAndBooleansBare() {
        // The string's quote and newline are escaped, 2.5 and false stay bare, and the map is
        // expected as its JSON text, quoted as a string.
        String script = NativeUtils.getInstance().createCallScript("f",
                Arrays.asList("say \"hi\"\n", 2.5, false, Collections.singletonMap("a", 1)));
        assertEquals("f(\"say \\\"hi\\\"\\n\",2.5,false,\"{\\\"a\\\":1}\")", script);
    }
}
