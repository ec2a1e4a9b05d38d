/*
 * Schedules and shows a rotating series of local reminder notifications. createNotifChannel
 * registers the high-importance channel on Android O and later. scheduleNotif stores the next
 * reminder type in default shared preferences and sets a one-shot alarm that broadcasts back to
 * this receiver. onReceive shows the reminder for the stored type and schedules the next one,
 * cycling through 1, 2, 3 and back to 1. cancelNotif builds the same PendingIntent as
 * scheduleNotif, so it clears exactly that alarm.
 */
package games.spearmint.bricksbreaker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

public class GeneralNotifManager extends BroadcastReceiver
{

    public static void createNotifChannel(Context context) {
        // Notification channels exist only from API 26; on earlier versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Constants.NOTIF_CHANNEL_GENERAL, "General notifications", importance);
            channel.setDescription("General notifications");
            channel.enableLights(true);
            channel.setLightColor(Color.MAGENTA);
            channel.enableVibration(true);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void cancelNotif(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, GeneralNotifManager.class);
        // The intent target and request code 1 must match scheduleNotif's, or the cancel would not
        // find the alarm.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, 0);
        alarmManager.cancel(alarmPendingIntent);
    }

    public static void scheduleNotif(Context context, int type, int hours) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, GeneralNotifManager.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, 0);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The type is stored in preferences rather than in the intent, so onReceive reads whatever
        // was scheduled last.
        editor.putInt("general_notif_type", type);
        editor.apply();
        // Setting an alarm with a matching PendingIntent replaces the previous one.
        // ELAPSED_REALTIME does not wake the device, so a due reminder may be delivered late.
        // hours is converted to milliseconds in int arithmetic: 48 hours is 172,800,000, and 597
        // hours or more would overflow.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + hours * 1000 * 60 * 60, alarmPendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default 0, used when nothing was ever scheduled, matches no branch, so nothing is
        // shown and the chain stops.
        final int notifType = sharedPref.getInt("general_notif_type", 0);
        // show the current notification and chain the next one
        if(notifType == 1) {
            createNotif(context, context.getString(R.string.push_text1t), context.getString(R.string.push_text1));
            // Chain delays: type 1 leads to type 2 after 47 hours, type 2 to type 3 after 48, and
            // type 3 back to type 1 after 48.
            scheduleNotif(context, 2, 47);
        } else if(notifType == 2) {
            createNotif(context, context.getString(R.string.push_text2t), context.getString(R.string.push_text2));
            scheduleNotif(context, 3, 48);
        } else if(notifType == 3) {
            createNotif(context, context.getString(R.string.push_text3t), context.getString(R.string.push_text3));
            scheduleNotif(context, 1, 48);
        }
    }

    private static void createNotif(Context context, String title, String msg) {
        NotificationCompat.Builder notif = new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_GENERAL);
        notif.setDefaults(Notification.DEFAULT_ALL);
        notif.setContentTitle(title);
        notif.setContentText(msg);
        notif.setAutoCancel(true);
        notif.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        notif.setSmallIcon(R.drawable.ic_stat);
        notif.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent notificationIntent = new Intent(context, PlatformActivity.class);
        // Tapping opens PlatformActivity; FLAG_CANCEL_CURRENT replaces any earlier pending intent
        // with this fresh one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notif.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each reminder replace the previous one instead of stacking.
        notificationManager.notify(1, notif.build());
    }

}
