/*
 * Checks that a plain launch brings up the whole game. The store is stocked with three products,
 * the activity is started, and three more seconds are run. The test then checks the global
 * activity, the target SDK, the prices in the order of the product list, billing, Crashlytics and
 * IronSource start-up, a reminder a day after launch, and a frame layout holding the GL view at
 * the root of the content.
 */
package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class StartTest extends GameTest {

    @Test
    public void launcherComesUpWithProductsBillingReminderAndGlView() {
        Map<String, String> store = new LinkedHashMap<>();
        store.put("coins_small", "$0.99");
        store.put("coins_large", "$4.99");
        store.put("remove_ads", "$2.99");
        BillingClient.stock(store);

        // Read before start so that the reminder is measured from launch; the later idle(3000)
        // must not move it.
        long launched = SystemClock.elapsedRealtime();
        start();
        idle(3000);

        assertSame(activity, GameActivity.getActivity());
        assertEquals(29, activity.getApplicationInfo().targetSdkVersion);
        // every product of res/raw/products.json was asked for and priced by the connected store
        assertEquals("coins_small:$0.99,coins_large:$4.99,remove_ads:$2.99", JNIHelper.getLocalPrice());
        // Connecting is the first thing billing logs, before any price is asked for.
        assertEquals("connected", log("Billing").get(0));
        assertEquals("started Crashlytics", log("Fabric").get(0));
        assertTrue(log("IronSource").contains("init YOUR_IRONSOURCE_APP_KEY [INTERSTITIAL, REWARDED_VIDEO]"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertNotNull(reminder);
        assertEquals(launched + 24 * 60 * 60 * 1000L, reminder.getTriggerAtMs());

        // The GL view is the frame's first child, so every ad overlay added later stacks above it.
        assertSame(activity.getFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity.getGLSurfaceView(), activity.getFrameLayout().getChildAt(0));
    }
}
