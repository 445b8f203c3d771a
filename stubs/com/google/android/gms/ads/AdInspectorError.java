/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): why the ad inspector failed. */
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
