/*
 * Bridges the Android side to the Cocos2d-x JavaScript layer through a single shared instance.
 * Once init has stored the activity and preferences, it turns events into JS call strings and
 * evaluates them on the GL thread, logs ad revenue to Firebase and keeps a running total in
 * SharedPreferences. fireEvent builds an argument list, callJS serializes it through
 * createCallScript, and the ad controllers feed revenue into onAdRevenuePaid, which logs and then
 * calls onAdImpression. Static helpers expose locale, language, connectivity, app rating and the
 * ad-policy screen to the game.
 */
package hay.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import app.services.FirebaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeUtils {

    /**
     * Assigned in init. evalJS dereferences it directly, so event and script calls must come
     * after init.
     */
    protected Cocos2dxActivity context = null;
    /**
     * Created eagerly, so getInstance never returns null and every controller shares this one
     * instance and its context.
     */
    private static final NativeUtils instance = new NativeUtils();
    public static NativeUtils getInstance() {
        return instance;
    }

    /**
     * Activity-private preferences that hold the running revenue total; assigned in init.
     */
    private SharedPreferences sharedPref;

    /**
     * Uses the Locale.toString form, which joins language and region with an underscore, such as
     * en_US.
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        // Only vi is passed through. Every other language, and a missing locale, maps to en; for
        // example, fr returns en.
        String currentLang = locale != null ? locale.getLanguage().toLowerCase() : "en";

        switch (currentLang) {
            case "vi":
                return "vi";
            default:
                return "en";
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isNative() {
        return true;
    }

    public static void rateApp() {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        Log.d("RateApp", "Start rateApp()");

        final ReviewManager reviewManager = ReviewManagerFactory.create(activity);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        Log.d("RateApp", "Requesting review flow...");

        // The JS side gets exactly one RateAppDone emit once this task completes: true after the
        // second task finishes, whatever its outcome, and false on the fallback path.
        request.addOnCompleteListener(task -> {
            Log.d("RateApp", "requestReviewFlow completed. success=" + task.isSuccessful());
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Log.d("RateApp", "ReviewInfo received, launching review flow...");
                reviewManager.launchReviewFlow(activity, reviewInfo)
                        .addOnCompleteListener(flowTask -> {
                            Log.d("RateApp", "launchReviewFlow finished. success=" + flowTask.isSuccessful());
                            // The emit runs on the GL thread, like every script evaluation in this
                            // class; it reports true even when flowTask was not successful.
                            activity.runOnGLThread(() -> {
                                Log.d("RateApp", "Callback to JS: success=true");
                                Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('RateAppDone', {success:true});");
                            });
                        });
            } else {
                Log.w("RateApp", "requestReviewFlow failed. Falling back to Play Store.");
                // Fallback: mở Play Store để người dùng tự đánh giá
                try {
                    Log.d("RateApp", "Opening market://details?id=" + "com.example.app");
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.example.app"));
                    // The intent targets the store app's package first; if starting it throws, the
                    // catch opens the same page through a plain web URL instead.
                    storeIntent.setPackage("com.android.vending");
                    activity.startActivity(storeIntent);
                } catch (Exception e) {
                    Log.e("RateApp", "market:// failed, fallback to https://", e);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.app")));
                }
                // Runs after either fallback intent, so false is reported even when the store page
                // did open.
                activity.runOnGLThread(() -> {
                    Log.d("RateApp", "Callback to JS: success=false");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('RateAppDone', {success:false});");
                });
            }
        });
    }

    private void logRevenueWithThreshold(float revenue) {
        JSONObject revenueLogParam = new JSONObject();
        try {
            // Revenue is stored as a string, and the currency is always USD.
            revenueLogParam.put("revenue", String.valueOf(revenue));
            revenueLogParam.put("currency", "USD");

            FirebaseManager.logFirebase("REVENUE_WITH_THRESHOLD", revenueLogParam.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static void showAdPolicy() {
        // Requires AppActivity.getInstance() to return a live activity, because it is dereferenced
        // without a check.
        AppActivity activity = AppActivity.getInstance();
        activity.showAdmobPolicy();
    }

    public void callJS(String script, List<Object> arguments) {
        Objects.requireNonNull(context);
        // The script text is built on the calling thread; only its evaluation is posted to the GL
        // thread.
        String callScript = createCallScript(script, arguments);
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(callScript);
            }
        });
    }

    public void evalJS(String script) {
        // Evaluates the script exactly as given, with no argument serialization; the banner
        // listener uses it for fixed log snippets.
        context.runOnGLThread(() -> {
                Cocos2dxJavascriptJavaBridge.evalString(script);
        });
    }

    /**
     * Builds name(arg1,arg2,...) text. Strings are JSON-quoted with escapes, numbers and booleans
     * are written bare, and other objects are serialized to JSON and then quoted again, so JS
     * receives a string it must parse. For example, h2Events.fireEvent with a list of
     * onBannerAdError, -5 and x yields h2Events.fireEvent("onBannerAdError",-5,"x").
     */
    public String createCallScript(String script, List<Object> arguments) {
        Gson gson = new Gson();
        StringBuilder scriptBuilder = new StringBuilder(script);

        scriptBuilder.append("(");

        // The prefix starts empty and becomes a comma after the first argument, so commas fall
        // only between arguments, and an empty list yields script().
        String prefix = "";
        for (Object arg : arguments) {
            scriptBuilder.append(prefix);

            if (arg instanceof String) {
                String quotedArg = gson.toJson(arg, String.class);
                scriptBuilder.append(quotedArg);
            } else if (arg instanceof Number || arg instanceof Boolean) {
                scriptBuilder.append(arg.toString());
            } else {
                // Serialize to JSON, then quote the JSON text as a JS string literal
                String argJson = gson.toJson(arg, arg.getClass());
                String quotedArg = gson.toJson(argJson, String.class);
                scriptBuilder.append(quotedArg);
            }

            prefix = ",";
        }

        scriptBuilder.append(")");

        return scriptBuilder.toString();
    }

    public void fireEvent(String event, Object... objects) {
        // The event name becomes the first argument, followed by the varargs in order. For
        // example, fireEvent("onInterAdLoadFailed", "ADS_NO_FILL") runs
        // h2Events.fireEvent("onInterAdLoadFailed","ADS_NO_FILL").
        List<Object> list = new ArrayList<>();
        list.add(event);
        list.addAll(Arrays.asList(objects));
        callJS("h2Events.fireEvent", list);
    }

    public void init(Cocos2dxActivity context) {
        this.context = context;

        // Preferences come from Cocos2dxHelper's activity rather than from the context argument;
        // onAdImpression needs them set before it runs.
        sharedPref = Cocos2dxHelper.getActivity().getPreferences(
                Context.MODE_PRIVATE);
    }

    public void onAdImpression(double revenue) {
        // Adds each impression's revenue to a persisted float total that starts at 0; for example,
        // 0.002 and then 0.003 leave about 0.005. commit writes synchronously on the calling
        // thread.
        float current = sharedPref.getFloat("current-revenue", 0);
        current += (float) revenue;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("current-revenue", current);
        editor.commit();
    }

    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue(); // In USD

        // Ad info
        JSONObject revenueLogParam = new JSONObject();

        try {
            // All parameters travel as one JSON string to FirebaseManager.logFirebase under
            // ad_impression, with the ad's network, format label and unit id beside the value.
            revenueLogParam.put("ad_platform", "appLovin");
            revenueLogParam.put("ad_source", ad.getNetworkName());
            revenueLogParam.put("ad_format", ad.getFormat().getLabel());
            revenueLogParam.put("ad_unit_name", ad.getAdUnitId());
            revenueLogParam.put("value", revenue);
            revenueLogParam.put("currency", "USD");

            FirebaseManager.logFirebase("ad_impression", revenueLogParam.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        // The running total is updated only after the Firebase log; a JSONException is rethrown
        // before this point and skips the update.
        this.onAdImpression(revenue);
    }
}
