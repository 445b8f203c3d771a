/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the ad inspector has nothing
 * to show, so opening it logs that it opened and reports it closed with no error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        Log.i("MobileAds", "Ad inspector opened");
        listener.onAdInspectorClosed(null);
    }
}
