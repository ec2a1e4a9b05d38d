package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherComesUpWithProductsBillingReminderAndGlView() {
        Map<String, String> store = new LinkedHashMap<>();
        store.put("coins_small", "$0.99");
        store.put("coins_large", "$4.99");
        store.put("remove_ads", "$2.99");
        BillingClient.stock(store);

        long start = SystemClock.elapsedRealtime();
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertSame(activity, GameActivity.getActivity());
        // every product of res/raw/products.json was asked for and priced by the connected store
        assertEquals("coins_small:$0.99,coins_large:$4.99,remove_ads:$2.99", JNIHelper.getLocalPrice());
        assertEquals("connected", ShadowLog.getLogsForTag("Billing").get(0).msg);
        assertEquals("started Crashlytics", ShadowLog.getLogsForTag("Fabric").get(0).msg);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertNotNull(reminder);
        assertEquals(start + 24 * 60 * 60 * 1000L, reminder.getTriggerAtMs());

        assertEquals(29, activity.getApplicationInfo().targetSdkVersion);
        assertSame(activity.getFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity.getGLSurfaceView(), activity.getFrameLayout().getChildAt(0));
    }
}
