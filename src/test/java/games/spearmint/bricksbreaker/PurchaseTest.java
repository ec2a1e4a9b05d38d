/*
 * Purchase tests. Before each test the store is stocked with two products and every purchase flow
 * is set to end as cancelled; buy then sets the outcome for one purchase, starts it and waits a
 * second. The tests check consuming and acknowledging, the text handed to the native game, the
 * analytics, the error alerts and restore.
 */
package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PurchaseTest extends GameTest {

    private static final String PAYLOAD = "bricksbreaker_iap";

    @Before
    public void stockTheStore() {
        Map<String, String> store = new LinkedHashMap<>();
        store.put("coins_small", "$0.99");
        store.put("remove_ads", "$2.99");
        BillingClient.stock(store);
        // The cancelled outcome stays in force for any flow a test does not set itself, so
        // purchases never complete by accident.
        BillingClient.setFlowOutcome(BillingClient.BillingResponseCode.USER_CANCELED, false);
    }

    private static void buy(String sku, int responseCode, boolean acknowledged) {
        BillingClient.setFlowOutcome(responseCode, acknowledged);
        JNIHelper.startPurchase(sku);
        idle(1000);
    }

    /** What the game hears when sku is handed to it, with the purchase's JSON and this dev payload. */
    private static String handedToGame(String sku, String payload) {
        // A regex: the braces are escaped, the purchase token may be any run of non-quote
        // characters, and the payload follows after one space; restore uses an empty payload.
        return "handlePurchaseComplete \\{\"productId\":\"" + sku + "\",\"purchaseToken\":\"[^\"]+\"\\} " + payload;
    }

    @Test
    public void pricesComeFromTheStore() {
        start();
        assertEquals("coins_small:$0.99,remove_ads:$2.99", JNIHelper.getLocalPrice());
    }

    @Test
    public void consumableIsConsumedAndHandedToTheGame() {
        start();
        buy("coins_small", BillingClient.BillingResponseCode.OK, false);

        // A consumable is consumed rather than acknowledged, so it can be bought again.
        assertTrue(log("Billing").contains("consume token-1-coins_small"));
        assertEquals(1, log("NativeGame").size());
        assertTrue(log("NativeGame").get(0).matches(handedToGame("coins_small", PAYLOAD)));
        // Kochava gets the price as a number, 0.99 from "$0.99", with the item's name.
        assertTrue(log("Kochava").get(log("Kochava").size() - 1).startsWith("event 6 price=0.99 name=Pile of Coins receipt={"));
        assertEquals("purchase {itemPrice=0.99, currency=USD, itemName=Pile of Coins, itemType=Coins, itemId=coins_small, "
                + "country=unknown, success=true}", log("Answers").get(0));
    }

    @Test
    public void removeAdsIsAcknowledgedAndRemovesAdsForGood() {
        start();
        JNIHelper.showBannerAd();
        buy("remove_ads", BillingClient.BillingResponseCode.OK, false);

        assertTrue(log("Billing").contains("acknowledge token-1-remove_ads"));
        // Entry 0 is the banner's handleBannerLoaded, so the purchase is entry 1.
        assertTrue(log("NativeGame").get(1).matches(handedToGame("remove_ads", PAYLOAD)));
        // The banner goes away at once, and ad_enabled is saved as false, so the relaunch below
        // shows none either.
        assertEquals(1, activity.getFrameLayout().getChildCount());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ad_enabled", true));

        start();
        JNIHelper.showBannerAd();
        idle(0);
        assertEquals(1, activity.getFrameLayout().getChildCount());
    }

    @Test
    public void alreadyAcknowledgedPurchaseIsPassedOnAtOnce() {
        start();
        buy("remove_ads", BillingClient.BillingResponseCode.OK, true);
        // An acknowledged purchase is not acknowledged again and is handed to the game once.
        assertFalse(log("Billing").contains("acknowledge token-1-remove_ads"));
        assertEquals(1, log("NativeGame").size());
    }

    @Test
    public void purchaseErrorsAlert() {
        // launch alone, with no idle, so the store has not connected yet and the purchase fails
        // with Err1.
        launch();
        JNIHelper.startPurchase("coins_small");
        assertEquals("Unable to complete your purchase! Err1", alertMessage());
        idle(0);

        // Once connected, a product the store does not stock fails with Err2.
        JNIHelper.startPurchase("gems");
        assertEquals("Unable to complete your purchase! Err2", alertMessage());

        buy("coins_small", BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, false);
        assertEquals("Already purchased! Please try restore purchase!", alertMessage());

        // Code 6 has no alert of its own, so the raw response code is shown.
        buy("coins_small", 6, false);
        assertEquals("Unable to complete your purchase! BillingResponseCode:6", alertMessage());
        assertEquals(Collections.emptyList(), log("NativeGame"));
    }

    @Test
    public void cancelledPurchaseSaysNothing() {
        start();
        buy("coins_small", BillingClient.BillingResponseCode.USER_CANCELED, false);
        assertNull(alertMessage());
        assertEquals(Collections.emptyList(), log("NativeGame"));
    }

    @Test
    public void restoreHandsBackNonConsumablesOnly() {
        launch();
        JNIHelper.restorePurchase();
        // Before the store connects, a restore fails with its own alert.
        assertEquals("Unable to restore your purchase!", alertMessage());
        idle(0);
        buy("remove_ads", BillingClient.BillingResponseCode.OK, false);
        buy("coins_small", BillingClient.BillingResponseCode.OK, false);

        // Clearing the preferences forgets ad_enabled, so the restore itself must turn ads off
        // again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        start();
        JNIHelper.restorePurchase();
        idle(1000);
        // Entries 0 and 1 come from the two purchases; the restore adds only remove_ads with an
        // empty payload, since the consumed coins are not returned.
        assertTrue(log("NativeGame").get(2).matches(handedToGame("remove_ads", "")));
        assertEquals(3, log("NativeGame").size());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ad_enabled", true));
    }
}
