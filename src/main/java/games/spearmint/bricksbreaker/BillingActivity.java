/*
 * Connects the game to Google Play Billing. Creation opens a billing connection, and once setup
 * succeeds it fetches SKU details for every product in mIProducts, caching them in mSKUDetails and
 * in a "sku:price" string. startPurchase and restorePurchase depend on that cache. Purchase
 * results arrive in onPurchasesUpdated, which consumes consumable products and acknowledges the
 * rest. Every successful path ends in handlePurchaseSuccess, which notifies native code, removes
 * ads for the matching product type and, for live purchases, sends analytics events. A null
 * mSKUDetails means billing is not ready, and it is reset to null when the service disconnects.
 */
package games.spearmint.bricksbreaker;

import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.kochava.base.Tracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Google Play Billing Library integration
 *
 */

public abstract class BillingActivity extends AdActivity implements PurchasesUpdatedListener {

    private BillingClient mBillingClient = null;
    /**
     * Null until a successful SKU query and again after a disconnect; onResume, startPurchase and
     * restorePurchase all treat null as billing unavailable.
     */
    private List<SkuDetails> mSKUDetails = null;
    /**
     * Comma-joined sku:price pairs for the game to display; stays empty until the first successful
     * query.
     */
    private String mLocalizedPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering this activity as the listener routes every billing flow result to
        // onPurchasesUpdated; with pending purchases enabled, purchases can arrive in states other
        // than PURCHASED, which that method skips.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // queryItems builds its SKU list from mIProducts, so the catalogue must
                    // already be loaded when setup finishes, or the query asks for nothing.
                    queryItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the cache makes later purchase and restore attempts stop with an alert;
                // no reconnect is attempted here.
                mSKUDetails = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until billing is ready, because mSKUDetails doubles as the readiness flag.
        if(mSKUDetails != null) {
            mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
    }

    private void queryItems() {
        List<String> skus = new ArrayList<>();
        for(IProduct prod : mIProducts) {
            skus.add(prod.sku);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skus).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mSKUDetails = skuDetailsList;
                mLocalizedPrice = "";
                for (SkuDetails skuDetails : mSKUDetails) {
                    // With products a at $0.99 and b at $1.99, the loop yields "a:$0.99,b:$1.99,".
                    mLocalizedPrice += skuDetails.getSku() + ":" + skuDetails.getPrice() + ",";
                }
                // The trailing comma is dropped only when the string is longer than 10 characters,
                // so the example above becomes "a:$0.99,b:$1.99".
                if(mLocalizedPrice.length() > 10) {
                    mLocalizedPrice = mLocalizedPrice.substring(0, mLocalizedPrice.length() - 1);
                }
            }
        });
    }

    @Override
    public String getLocalizedPrice() {
        return mLocalizedPrice;
    }

    @Override
    public void startPurchase(String sku) {
        // The sku match ignores case. Err1 means SKU details never loaded; Err2 means the
        // requested sku is not among them.
        run(() -> {
            if(mSKUDetails == null) {
                alert("Unable to complete your purchase! Err1");
                return;
            }
            SkuDetails skuDetails = null;
            for(SkuDetails sd : mSKUDetails) {
                if(sd.getSku().equalsIgnoreCase(sku)) {
                    skuDetails = sd;
                    break;
                }
            }
            if(skuDetails == null) {
                alert("Unable to complete your purchase! Err2");
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            mBillingClient.launchBillingFlow(BillingActivity.this, params);
        });
    }

    @Override
    public void restorePurchase() {
        run(() -> {
            if(mSKUDetails == null) {
                alert("Unable to restore your purchase!");
                return;
            }
            // The result callback is wrapped in run() again before it touches product data.
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,(billingResult, purchaseHistoryRecordList) -> run(() -> {
                if (purchaseHistoryRecordList != null) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                            // History records include items that were already consumed, so only
                            // non-consumable products are granted again; passing null as the
                            // purchase means restores never send analytics events.
                            if (!getIProduct(purchase.getSku()).consumable) {
                                handlePurchaseSuccess(purchase.getSku(), purchase.getOriginalJson(), purchase.getDeveloperPayload(), null);
                            }
                        }
                    }
                }
            }));
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancellation is silent; an already-owned item sends the user to restore instead of
        // buying again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            alert("Already purchased! Please try restore purchase!");
            return;
        }
        // An OK result with a null list falls through to the generic alert, showing code 0.
        if (purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            int idx = 0;
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped without granting anything or showing an alert.
                if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                // The second argument to run grows by 500 per granted purchase, so three purchases
                // get 500, 1000 and 1500; ++idx is evaluated outside the lambda, so each purchase
                // gets its own value.
                run(() -> {
                    if(getIProduct(purchase.getSku()).consumable) {
                        consumePurchase(purchase);
                    } else {
                        acknowledgePurchase(purchase);
                    }
                }, (++idx) * 500);
            }
            return;
        }
        // Handle any other error codes.
        alert("Unable to complete your purchase! BillingResponseCode:" + billingResult.getResponseCode());
    }

    private void consumePurchase(Purchase purchase) {
        run(() -> {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .setDeveloperPayload(getString(R.string.iap_dev_payload))
                    .build();
            // The grant happens only after the consume succeeds, which also lets the sku be bought
            // again; a failed consume grants nothing here.
            mBillingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchaseSuccess(purchase.getSku(), purchase.getOriginalJson(), getString(R.string.iap_dev_payload), purchase);
                }
            });
        });
    }

    private void acknowledgePurchase(Purchase purchase) {
        run(() -> {
            // An already acknowledged purchase is granted again without analytics, because it
            // passes null as the purchase.
            if (purchase.isAcknowledged()) {
                handlePurchaseSuccess(purchase.getSku(), purchase.getOriginalJson(), getString(R.string.iap_dev_payload), null);
                return;
            }
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .setDeveloperPayload(getString(R.string.iap_dev_payload))
                    .build();
            // A non-consumable must be acknowledged or Play Billing eventually refunds it; the
            // grant and analytics follow only an OK acknowledgement.
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchaseSuccess(purchase.getSku(), purchase.getOriginalJson(), getString(R.string.iap_dev_payload), purchase);
                }
            });
        });
    }

    /**
     * The native game is notified first, on the GL thread; ads are removed when the product type
     * equals "Remove Ads" ignoring case; analytics run only when the caller supplies a Purchase.
     */
    private void handlePurchaseSuccess(String sku, String originalJson, String signature, Purchase purchase) {
        IProduct iProd = getIProduct(sku);
        // notify cpp
        runOnGLThread(() -> JNIHelper.handlePurchaseComplete(originalJson, signature));
        if (iProd.type.equalsIgnoreCase("Remove Ads")) {
            removeAds();
        }
        if(purchase != null) {
            // The attribution event uses the catalogue price and title from IProduct, not the
            // store's localized price, together with the Play receipt JSON and signature.
            Tracker.sendEvent(new Tracker.Event(Tracker.EVENT_TYPE_PURCHASE)
                    .setPrice(iProd.price)
                    .setName(iProd.title)
                    .setGooglePlayReceipt(purchase.getOriginalJson(), purchase.getSignature()));
            // The second analytics event is sent only when isDataCollectable allows it, and it
            // always reports the catalogue price as USD along with the player's country.
            if(isDataCollectable()) {
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(BigDecimal.valueOf(iProd.price))
                        .putCurrency(Currency.getInstance("USD"))
                        .putItemName(iProd.title)
                        .putItemType(iProd.type)
                        .putItemId(sku)
                        .putCustomAttribute("country", getCountry())
                        .putSuccess(true));
            }
        }
    }

}
