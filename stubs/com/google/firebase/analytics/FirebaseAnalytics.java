/*
 * Stand-in for Firebase Analytics (its collection server can't be had here): logEvent writes the
 * event and each of its parameters to the Android log under the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name);
        for (String key : params.keySet()) {
            Log.i("FirebaseAnalytics", "  " + key + " = " + params.get(key));
        }
    }
}
