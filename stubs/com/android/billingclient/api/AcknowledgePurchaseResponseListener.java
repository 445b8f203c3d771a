/* Stand-in for Play Billing (a billing service, not rebuilt here): the acknowledge answer. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
