/*
 * Checks that launching the activity leaves the game's services usable. The activity is registered
 * as the instance, a banner load adds one view to the content frame, the billing catalogue can be
 * listed, and a fired event reaches the JS bridge.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.services.AdsManager;
import app.services.BillingManager;
import hay.utility.NativeUtils;

import org.json.JSONArray;
import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startSetsUpTheServicesThatTheGameUses() throws Exception {
        assertEquals(activity, AppActivity.getInstance());

        ViewGroup content = activity.findViewById(android.R.id.content);
        AdsManager.loadBanner("banner-unit");
        // Counted without idling, so the banner view is added by the load call itself.
        assertEquals(1, content.getChildCount());

        JSONArray products = new JSONArray(BillingManager.getListIAP());
        // Three products, the size of the billing client's catalogue, with hint_1 first as
        // inserted.
        assertEquals(3, products.length());
        assertEquals("hint_1", products.getJSONObject(0).getString("productId"));

        NativeUtils.getInstance().fireEvent("ping");
        assertTrue(scripts().contains("h2Events.fireEvent(\"ping\")"));
    }
}
