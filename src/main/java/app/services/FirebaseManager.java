/*
 * Sends analytics events to Firebase Analytics, and also to a Facebook AppEventsLogger when one
 * has been assigned. init must run first, since it creates the Firebase instance that logFirebase
 * uses without a null check.
 */
package app.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {
    public static AppEventsLogger logger;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static FirebaseManager instance = new FirebaseManager();

    Activity context = null;

    public static FirebaseManager getInstance() {
        return instance;
    }
    /**
     * Copies each key of the JSON object into a Bundle. Integer and Long values keep their type
     * and anything else is stored as text, so {"level":3,"win":true} gives level as int 3 and win
     * as the string "true". Malformed JSON throws JSONException before any event is sent.
     */
    public static void logFirebase(String eventName, String params) throws JSONException {
        JSONObject json = new JSONObject(params);
        Bundle bundle = new Bundle();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = json.get(key);
            if (value instanceof Integer) {
                bundle.putInt(key, json.getInt(key));
            } else if (value instanceof Long) {
                bundle.putLong(key, json.getLong(key));
            } else {
                bundle.putString(key, json.getString(key));
            }
        }
        Log.v("*** logEvent ", eventName + "  " + params);

        mFirebaseAnalytics.logEvent(eventName, bundle);
        if (logger != null) {
            logger.logEvent(eventName, bundle);
        }
    }

    @SuppressLint("MissingPermission")
    public void init(Activity mContext, Context applicationContext) {
        context = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
}
