/*
 * Tests BillingManager's JS-facing static calls against the billing client under stubs. Covered
 * are the catalogue listing and prices, a flow that ends unpaid, an unknown product, and a paid
 * purchase going through acknowledge, success and consume. The last test calls the private lookup
 * from response code to message.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;

import app.services.BillingManager;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

public class BillingTest extends AppTestBase {
    @Test
    public void productListAndPrices() throws Exception {
        // The list comes back as a JSON array string in the catalogue's insertion order: hint_1,
        // remove_ads_pack, premium_spin.
        JSONArray products = new JSONArray(BillingManager.getListIAP());
        assertEquals("[{\"productId\":\"hint_1\",\"price\":\"$0.99\"},{\"productId\":\"remove_ads_pack\",\"price\":\"$2.99\"},"
                + "{\"productId\":\"premium_spin\",\"price\":\"$1.99\"}]", products.toString());
        // The same prices are joined by ";" in the same order.
        assertEquals("$0.99;$2.99;$1.99", BillingManager.getPrices());
    }

    @Test
    public void buyingAPackEndsUnpaid() {
        // With paidFlows off the client answers USER_CANCELED. Idling delivers it, and the failure
        // payload carries the product and its message.
        BillingManager.eventBuyPack("hint_1");
        idle();
        assertEquals(Arrays.asList("cc.director.emit('PurchaseFailed', "
                + "'{ \"productId\": \"hint_1\", \"error\": \"User canceled the purchase\" }');"), scripts());
    }

    @Test
    public void buyingAnUnknownProductIsNotFound() {
        // gold_1000 is not in the catalogue, and the failure is checked without idling.
        BillingManager.eventBuyPack("gold_1000");
        assertEquals(Arrays.asList("cc.director.emit('PurchaseFailed', 'PRODUCT_NOT_FOUND');"), scripts());
    }

    @Test
    public void aPaidPurchaseIsAcknowledgedReportedAndConsumed() {
        // Reset by AppTestBase after the test.
        BillingClient.paidFlows = true;
        BillingManager.eventBuyPack("remove_ads_pack");
        idle();
        // Code 0 is OK. After acknowledging, the success is emitted and the consume is logged
        // under the tag "TAG".
        assertTrue(logs("IAP").contains("acknowledgePurchase() responseCode = 0"));
        assertEquals(Arrays.asList("cc.director.emit('PurchaseSuccess', 'remove_ads_pack');"), scripts());
        assertTrue(logs("TAG").get(0).startsWith("Consuming Successful: "));
    }

    @Test
    public void failureMessagesFollowTheResponseCode() throws Exception {
        // The method is private, so it is reached by reflection. 42 matches no code and gives the
        // fallback text.
        Method message = BillingManager.class.getDeclaredMethod("getBillingErrorMessage", int.class);
        message.setAccessible(true);
        BillingManager manager = BillingManager.getInstance();
        assertEquals("Google Play service unavailable (network issue?)", message.invoke(manager, BillingResponseCode.SERVICE_UNAVAILABLE));
        assertEquals("User already owns this item", message.invoke(manager, BillingResponseCode.ITEM_ALREADY_OWNED));
        assertEquals("Unrecognized response code", message.invoke(manager, 42));
    }
}
