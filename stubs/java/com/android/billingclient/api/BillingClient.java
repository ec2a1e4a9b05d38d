// Stand-in for Google Play Billing (a billing service, not rebuilt here). It connects OK; it sells only what a
// test's own call stocks; a billing flow answers unpaid (user cancelled) unless a test's own call sets its
// outcome; consume and acknowledge answer OK; the history holds what was bought through it. Answers come later
// on the main looper; calls are logged.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final String TAG = "Billing";
    private static final Map<String, String> sStock = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();
    private static int sFlowResponseCode = BillingResponseCode.USER_CANCELED;
    private static boolean sFlowAcknowledged = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: a new store that sells these products (sku to price), with nothing bought yet. */
    public static void stock(Map<String, String> products) {
        sStock.clear();
        sStock.putAll(products);
        sOwned.clear();
        sHistory.clear();
    }

    /** A test's own call: how the next billing flows answer, and whether what they sell comes already acknowledged. */
    public static void setFlowOutcome(int responseCode, boolean acknowledged) {
        sFlowResponseCode = responseCode;
        sFlowAcknowledged = acknowledged;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode);
    }

    /**
     * Never calls onBillingServiceDisconnected in this stub; Play Billing calls it when the
     * connection to the service drops.
     */
    public void startConnection(final BillingClientStateListener listener) {
        Log.i(TAG, "connected");
        mHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (sStock.containsKey(sku)) {
                details.add(new SkuDetails(sku, sStock.get(sku)));
            }
        }
        Log.i(TAG, "sku details " + details.size() + " of " + params.mSkus.size());
        mHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * Returns a plain list and ignores the type in this stub; Play Billing returns a
     * Purchase.PurchasesResult that carries a response code as well.
     */
    public List<Purchase> queryPurchases(String skuType) {
        Log.i(TAG, "purchases " + sOwned.size());
        return new ArrayList<>(sOwned);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.mSkuDetails.getSku();
        final int responseCode = sFlowResponseCode;
        Log.i(TAG, "billing flow " + sku + " answers " + responseCode);
        List<Purchase> purchases = null;
        // A sku still owned is sold again here, adding a second purchase, where Play Billing
        // answers ITEM_ALREADY_OWNED; the activity is ignored and no purchase screen is shown.
        if (responseCode == BillingResponseCode.OK) {
            String token = "token-" + (sHistory.size() + 1) + "-" + sku;
            String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
            Purchase purchase = new Purchase(sku, token, json, sFlowAcknowledged);
            sOwned.add(purchase);
            sHistory.add(new PurchaseHistoryRecord(sku, json));
            purchases = new ArrayList<>();
            purchases.add(purchase);
        }
        final List<Purchase> updated = purchases;
        mHandler.post(() -> mListener.onPurchasesUpdated(result(responseCode), updated));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> history = new ArrayList<>(sHistory);
        Log.i(TAG, "purchase history " + history.size());
        mHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), history));
    }

    /**
     * Answers OK even for a token it does not hold, where Play Billing reports an error.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Log.i(TAG, "consume " + params.mPurchaseToken);
        sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.mPurchaseToken));
        mHandler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK), params.mPurchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        Log.i(TAG, "acknowledge " + params.mPurchaseToken);
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                purchase.mAcknowledged = true;
            }
        }
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }
}
