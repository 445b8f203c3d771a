/*
 * Base for the Robolectric tests. Before each test it replaces the BillingManager and AdsManager
 * singletons with new objects, launches AppActivity through setup(), and idles the main looper so
 * the answers posted during init have run. Helpers read the Android log by tag (the JS bridge's
 * tag gives the evaluated scripts), drop the network, install a Play Store package, and take a
 * value out of the next queued main-looper message.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;

import com.android.billingclient.api.BillingClient;

import app.services.AdsManager;
import app.services.BillingManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Launches AppActivity as Android does, with the services' singletons new, and reads what reaches JS. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void launch() {
        // Set before the activity is built, so state from an earlier test's singletons does not
        // carry into this one.
        BillingManager.instance = new BillingManager();
        AdsManager.instance = new AdsManager();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    @After
    public void unpaid() {
        // paidFlows is static, so it is switched off after each test, otherwise one paid test
        // would make later purchase flows pay too.
        BillingClient.paidFlows = false;
    }

    protected static void idle() {
        // Runs every message now queued on the main looper, including answers the billing client
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that the JS bridge evaluated, in order. */
    protected static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected void goOffline() {
        // A null active network is what the offline tests rely on.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void installPlayStore() {
        PackageInfo playStore = new PackageInfo();
        // com.android.vending is the Play Store package. The rating tests expect the review flow
        // only when it is installed.
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
    }

    /** What the next answer that a service posted to the main looper holds of the given type. */
    protected static <T> T pendingAnswer(Class<T> type) throws Exception {
        // mMessages is the head of the queue's linked list, and getCallback is the Runnable given
        // to Handler.post. The first field of that Runnable that can hold the type is returned. On
        // an empty queue the head is null, and the call fails before reaching the AssertionError.
        Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        Runnable answer = head.getCallback();
        for (Field field : answer.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return type.cast(field.get(answer));
            }
        }
        throw new AssertionError("no pending answer holds a " + type.getSimpleName());
    }
}
