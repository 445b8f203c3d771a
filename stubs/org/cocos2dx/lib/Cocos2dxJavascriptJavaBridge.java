/*
 * Stand-in for the Cocos2d-x JS bridge (no JS engine here): every script that Java sends is
 * written to the Android log under the tag "Cocos2dxJS", so a run shows what the game would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
