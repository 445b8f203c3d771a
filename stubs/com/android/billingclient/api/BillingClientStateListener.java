/* Stand-in for Play Billing (a billing service, not rebuilt here): the connection answer. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
