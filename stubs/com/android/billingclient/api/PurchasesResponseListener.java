/* Stand-in for Play Billing (a billing service, not rebuilt here): the purchase query answer. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
