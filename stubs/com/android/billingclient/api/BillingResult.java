/* Stand-in for Play Billing (a billing service, not rebuilt here): a response code and its message. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return "Response code " + responseCode;
    }
}
