/*
 * Local reminder tests. Each resume sets a single ELAPSED_REALTIME alarm 24 hours ahead with
 * general_notif_type 1. When it fires, notification 1 shows that type's title and text, and the
 * next one is set: type 2 after 47 hours, type 3 after 48, then back to type 1 after 48. An
 * unknown type shows nothing and ends the chain. The file also checks that the push service is
 * declared and that auto-init is switched on two seconds after start.
 */
package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReminderTest extends GameTest {

    private static final long HOUR = 60 * 60 * 1000L;

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The one pending reminder: its type, and that it is due in hours. */
    private void assertReminder(int type, int hours) {
        List<ShadowAlarmManager.ScheduledAlarm> pending = alarms().getScheduledAlarms();
        assertEquals(1, pending.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME, pending.get(0).getType());
        // Compared with the current clock, so this holds only if the clock hasn't moved since the
        // alarm was set.
        assertEquals(SystemClock.elapsedRealtime() + hours * HOUR, pending.get(0).getTriggerAtMs());
        assertEquals(type, PreferenceManager.getDefaultSharedPreferences(activity).getInt("general_notif_type", 0));
    }

    /** The alarm goes off: its broadcast reaches the receiver that the manifest declares. */
    private void fire() throws Exception {
        // Sends the alarm's PendingIntent at once instead of waiting out the hours.
        alarms().getNextScheduledAlarm().operation.send();
        idle(0);
    }

    private void assertShows(int title, int text) {
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals(activity.getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(text), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Constants.NOTIF_CHANNEL_GENERAL, notification.getChannelId());
        assertEquals(R.drawable.ic_stat, notification.getSmallIcon().getResId());
        assertEquals(PlatformActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Cancelled so that the next check reads only the next reminder's notification.
        notifications().cancelAll();
    }

    @Test
    public void everyResumeSetsTheFirstReminderADayLater() {
        start();
        assertReminder(1, 24);
        idle(5 * HOUR);
        mController.pause().resume();
        // After 5 hours the resume sets a fresh 24 hours, not the 19 left, and still only one
        // alarm is pending.
        assertReminder(1, 24);
    }

    @Test
    public void remindersChainWithTitleAndText() throws Exception {
        start();
        assertTrue(notifications().getNotificationChannel(Constants.NOTIF_CHANNEL_GENERAL) != null);

        fire();
        assertShows(R.string.push_text1t, R.string.push_text1);
        assertReminder(2, 47);
        fire();
        assertShows(R.string.push_text2t, R.string.push_text2);
        assertReminder(3, 48);
        fire();
        assertShows(R.string.push_text3t, R.string.push_text3);
        assertReminder(1, 48);
    }

    @Test
    public void unknownReminderTypeShowsNothing() throws Exception {
        start();
        // 4 is outside types 1 to 3.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("general_notif_type", 4).commit();
        fire();
        assertNull(shadowOf(notifications()).getNotification(1));
        // No alarm is set, so nothing follows an unknown type.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void pushServiceIsDeclaredAndAutoInitIsSwitchedOnAfterTwoSeconds() {
        start();
        List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName()), 0);
        assertEquals(FirMessagingService.class.getName(), services.get(0).serviceInfo.name);

        idle(1900);
        // Times add up from start: nothing at 1900 ms, and auto-init logged by 2000 ms.
        assertFalse(log("Firebase").contains("messaging auto-init true"));
        idle(100);
        assertTrue(log("Firebase").contains("messaging auto-init true"));
    }
}
