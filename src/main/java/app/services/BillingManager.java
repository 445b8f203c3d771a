/*
 * Runs Google Play one-time purchases for a Cocos2d-x game and reports outcomes to its JavaScript
 * side as cc.director events on the GL thread. init builds the BillingClient with a
 * purchase-update listener and connects. Once setup returns OK, details for the configured IDs are
 * cached for lookup, prices and a JSON list, and owned purchases are consumed. eventBuyPack finds
 * the cached product, records it as currentPID and opens the purchase sheet. The listener passes
 * returned purchases to handlePurchase, which acknowledges them, emits PurchaseSuccess for the
 * currentPID match and consumes it; failures at each step emit PurchaseFailed.
 */
package app.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class BillingManager {
    public static BillingManager instance = new BillingManager();
    private BillingClient billingClient;
    /**
     * Product details filled by the details query and searched by eventBuyPack; while it is empty,
     * every purchase request ends in PRODUCT_NOT_FOUND.
     */
    private ArrayList<ProductDetails> listProduct = new ArrayList<ProductDetails>();
    /**
     * Formatted prices in query order, holding only products whose price could be read; getPrices
     * joins them.
     */
    private ArrayList<String> priceList = new ArrayList<>();
    /**
     * JSON array text of productId and price entries, or null before the query finishes or after
     * it fails.
     */
    private String objResult;
    /**
     * ID of the product last sent to the purchase flow; error payloads report it, and
     * handlePurchase emits success only for products equal to it, ignoring case.
     */
    private String currentPID = "";
    /**
     * Zero-based position of the last matched product in listProduct, set by eventBuyPack; after a
     * search with no match it equals the list size minus one.
     */
    private int indexPID = 0;
    /**
     * Must be an AppActivity, because every JS callback casts it to reach runOnGLThread.
     */
    Activity bActivity;

    /**
     * Product IDs queried as one-time (INAPP) products once the connection is set up.
     */
    private ArrayList<String> purchaseItemIDs = new ArrayList<String>() {{
        add("hint_1");
        add("remove_ads_pack");
        add("premium_spin");
    }};
    private String TAG = "IAP_DOP1";

    /**
     * Walks listProduct in order, counting indexPID up from -1, so a match on the third entry
     * leaves indexPID at 2. Matching uses equalsIgnoreCase, so "Hint_1" selects "hint_1", and the
     * first match launches the flow and returns. With no match, including when details have not
     * loaded yet, the game gets PurchaseFailed with the plain string PRODUCT_NOT_FOUND rather than
     * a JSON object.
     */
    public static void eventBuyPack(String productID) {
        Log.d("IAP", "eventBuyPack() gọi với productID = " + productID);

        getInstance().indexPID = -1;
        for (ProductDetails pd : getInstance().listProduct) {
            getInstance().indexPID++;
            Log.d("IAP", "Kiểm tra product trong list: " + pd.getProductId());
            if (pd.getProductId().equalsIgnoreCase(productID)) {
                Log.d("IAP", "==> Tìm thấy product khớp: " + productID);
                getInstance().currentPID = productID;
                getInstance().LaunchPurchaseFlow(pd);
                return;
            }
        }

        Log.w("IAP", "Không tìm thấy productID trong listProduct: " + productID);

        ((AppActivity) getInstance().bActivity).runOnGLThread(() -> {
            String errorJson = "PRODUCT_NOT_FOUND";
            Log.d("IAP", "⚡ call PurchaseFailed js 2 ");
            Cocos2dxJavascriptJavaBridge.evalString(
                    "cc.director.emit('PurchaseFailed', '" + errorJson + "');"
            );
        });
    }

    /**
     * Turns a BillingResponseCode into readable text for logs and error payloads. Codes not
     * listed, such as FEATURE_NOT_SUPPORTED or NETWORK_ERROR, get the default text. None of the
     * texts contains a single quote, so each fits inside the single-quoted JS literal that callers
     * build.
     */
    private String getBillingErrorMessage(int code) {
        switch (code) {
            case BillingResponseCode.OK:
                return "OK (no error)";
            case BillingResponseCode.USER_CANCELED:
                return "User canceled the purchase";
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Google Play service unavailable (network issue?)";
            case BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing API is unavailable or not supported for this type of product";
            case BillingResponseCode.ITEM_UNAVAILABLE:
                return "The requested product is not available for purchase";
            case BillingResponseCode.DEVELOPER_ERROR:
                return "Developer error (invalid productId, bad params, etc.)";
            case BillingResponseCode.ERROR:
                return "Unknown error from Google Play";
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                return "User already owns this item";
            case BillingResponseCode.ITEM_NOT_OWNED:
                return "User does not own this item (but consume/acknowledge was called)";
            default:
                return "Unrecognized response code";
        }
    }

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * Returns an empty string instead of null while details are still loading or after the query
     * failed, so the JS side always receives a string.
     */
    public static String getListIAP() {
        Log.d("IAP", "getListIAP " + getInstance().objResult);
        if (getInstance().objResult != null) {
            return getInstance().objResult;
        }
        return "";
    }

    /**
     * Joins prices with semicolons, so ["$0.99", "$4.99"] gives "$0.99;$4.99"; an empty list gives
     * an empty string.
     */
    public static String getPrices() {
        if (!getInstance().priceList.isEmpty()) {
            return String.join(";", getInstance().priceList);
        }
        return "";
    }

    /**
     * Consuming the token lets a one-time product be bought again; the listener only logs the
     * token and does not inspect the result code.
     */
    void ConsumePurchase(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d("TAG", "Consuming Successful: " + purchaseToken);
            }
        };
        // Consume the purchase async
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Requests details for every ID in purchaseItemIDs in a single call; the response arrives
     * asynchronously on the listener below.
     */
    void GetListsInAppDetail() {
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();


        for (String idItem : purchaseItemIDs) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(idItem).setProductType(BillingClient.ProductType.INAPP).build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                productList
                        )
                        .build();


        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                            JSONArray jsonArray = new JSONArray();
                            // Results are appended to listProduct and priceList without clearing
                            // them first.
                            for (ProductDetails productDetails : productDetailsList) {
                                listProduct.add(productDetails);
                                JSONObject productJson = new JSONObject();
                                // If reading the price throws, for example when the offer details
                                // are null, the JSON entry keeps productId without a price and
                                // priceList gets nothing, while the product is already in
                                // listProduct.
                                try {
                                    productJson.put("productId", productDetails.getProductId());
                                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    productJson.put("price", price);
                                    priceList.add(price);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }

                                jsonArray.put(productJson);
                            }
                            // Replaced only after the whole array has been built.
                            objResult = jsonArray.toString();
                            Log.d("IAP", "IPA get :"+objResult);
                        } else {
                            Log.d(TAG, "Query product details failed: " + billingResult.getDebugMessage());
                            // Cleared so that getListIAP returns an empty string.
                            objResult = null;
                        }
                    }
                }
        );
    }

    /**
     * Checks owned one-time purchases right after connecting and consumes each one; this path
     * makes no acknowledgement and emits no JS event.
     */
    void GetPurchasesAsync() {
        // Query for existing  purchases
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingClient == null) {
                    Log.e(TAG, "Store recovery failed, mBillingClient is null.");
                    return;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            ConsumePurchase(purchase);
                            Log.d(TAG, "IN APP item Purchase" + purchase.getProducts());

                        }
                    } else {
                        Log.d(TAG, "Purchase list is empty.");
                    }
                } else {
                    String errorMsg = "Query purchase history failed. " + billingResult.getResponseCode();
                    Log.e(TAG, errorMsg);
                }
            }
        });
    }

    /**
     * Builds params for a single product and opens the Play purchase sheet on bActivity. An OK
     * code only means the sheet opened, and the purchase result arrives later through the listener
     * set in init. Any other code is reported at once: BILLING_UNAVAILABLE for hint_1 emits
     * PurchaseFailed with { "productId": "hint_1", "error": "Billing API is unavailable or not
     * supported for this type of product" }.
     */
    void LaunchPurchaseFlow(ProductDetails productDetails) {
        Log.d("IAP", "LaunchPurchaseFlow() với productID = " + productDetails.getProductId());
        // Start purchase flow
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails)

                        .build());


        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();


        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(bActivity, billingFlowParams);
        Log.d("IAP", "launchBillingFlow() responseCode = " + billingResult.getResponseCode());

        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            // Lấy message cụ thể theo mã lỗi
            String errorMsg = getBillingErrorMessage(billingResult.getResponseCode());

            // Build JSON lỗi
            String errorJson = "{"
                    + " \"productId\": \"" + currentPID + "\","
                    + " \"error\": \"" + errorMsg + "\""
                    + " }";

            Log.w("IAP", "Launch flow failed: " + errorMsg);

            ((AppActivity) bActivity).runOnGLThread(() -> {
                Log.d("IAP", "⚡ call PurchaseFailed js 3 = " + errorJson);
                Cocos2dxJavascriptJavaBridge.evalString(
                        "cc.director.emit('PurchaseFailed', '" + errorJson + "');"
                );
            });
        }
    }


    /**
     * Both queries run only after setup returns OK; any other setup code, or a disconnect, is only
     * logged, so listProduct stays empty.
     */
    void establishConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    GetListsInAppDetail();
                    GetPurchasesAsync();
                    Log.d(TAG, "Connection Established");
                }
            }

            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Connection NOT Established");

            }
        });
    }

    /**
     * Acknowledges a purchase that Play reports as unacknowledged, and only logs one that is
     * already acknowledged. On OK, each product in the purchase that equals currentPID, ignoring
     * case, gets a PurchaseSuccess event and a consume, so a product that does not match gets
     * neither. On failure the event payload is the bare numeric response code, not the JSON object
     * the other failure paths send.
     */
    void handlePurchase(Purchase purchase) {

        Log.d("IAP", "handlePurchase() nhận purchase token = " + purchase.getPurchaseToken());

        if (!purchase.isAcknowledged()) {
            Log.d("IAP", "Purchase chưa được acknowledge → tiến hành acknowledge");

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

                Log.d("IAP", "acknowledgePurchase() responseCode = " + billingResult.getResponseCode());

                AppActivity appActivity = (AppActivity) bActivity;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {



                    for (String productId : purchase.getProducts()) {
                        Log.d("IAP", "Purchase OK, productId = " + productId);

                        if (productId.equalsIgnoreCase(currentPID)) {
                            Log.d("IAP", "==> Khớp với currentPID = " + currentPID);

                            // The success event is queued on the GL thread before the consume
                            // starts and does not wait for its result.
                            appActivity.runOnGLThread(() -> {
                                Cocos2dxJavascriptJavaBridge.evalString(
                                        "cc.director.emit('PurchaseSuccess', '" + productId + "');"
                                );
                            });
                            Log.d("IAP", "Gọi ConsumePurchase() cho productId = " + productId);
                            ConsumePurchase(purchase);
                        }
                    }

                } else {
                    Log.w("IAP", "Acknowledge thất bại: " + billingResult.getResponseCode());
                    appActivity.runOnGLThread(() -> {
                        Cocos2dxJavascriptJavaBridge.evalString(
                                "cc.director.emit('PurchaseFailed', '" + billingResult.getResponseCode() + "');"
                        );
                    });
                }
            });
        } else {
            Log.d("IAP", "Purchase đã được acknowledge từ trước");
        }
    }

    /**
     * Must be called before any purchase call, since it creates billingClient and stores the
     * activity; the connection it starts fills the product cache asynchronously.
     */
    public void init(Context mContext, Activity mActivity) {
        bActivity = mActivity;
        billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).setListener(
                (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            Log.d("IAP", "Response is OK");
                            handlePurchase(purchase);
                        }
                    } else {
                        String errorMsg = getBillingErrorMessage(billingResult.getResponseCode());
                        String errorJson = "{"
                                + " \"productId\": \"" + currentPID + "\","
                                + " \"error\": \"" + errorMsg + "\""
                                + " }";

                        Log.w("IAP", "Purchase failed: " + errorMsg);

                        ((AppActivity) bActivity).runOnGLThread(() -> {
                            Log.d("IAP", "⚡ call PurchaseFailed js 1 = " + errorJson);
                            Cocos2dxJavascriptJavaBridge.evalString(
                                    "cc.director.emit('PurchaseFailed', '" + errorJson + "');"
                            );
                        });
                    }
                }
        ).build();
        establishConnection();
    }
}
