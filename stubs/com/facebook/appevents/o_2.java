/* Stand-in for the app-events logger (its server can't be had here): events go to the Android log. */
package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

public class o_2 {
    public void b(String eventName, Bundle parameters) {
        Log.i("AppEvents", eventName + " " + parameters);
    }
}
