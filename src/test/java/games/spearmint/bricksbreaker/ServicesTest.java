/*
 * Tests for analytics, consent, support mail, share and rate, and haptics. trackEvent sends to
 * Kochava at once, for the few events it maps, and to Answers, Firebase and Facebook about a
 * second later. Consent is stored in the activity's own private preferences under data_collection.
 * The mail and share actions open a chooser, which chosen unwraps.
 */
package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.HapticFeedbackConstants;

import com.kochava.base.Tracker;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ServicesTest extends GameTest {

    private static final String[] SUPPORT = {"support@game-support.example"};

    /** The intent inside the chooser that the game opened last, after checking the chooser's title. */
    private Intent chosen(String title) {
        // Takes the next started activity, so each call checks one start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private SharedPreferences consentPrefs() {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    @Test
    public void trackedEventReachesEveryServiceASecondLater() {
        start();
        // Run a second first so that start-up's delayed events are out before this one is checked.
        idle(1000);
        JNIHelper.trackEvent("level_completed", "{\"level\":3}");
        assertEquals("event 5", log("Kochava").get(log("Kochava").size() - 1));
        // Only Kochava has it so far; the other services get it after the second below.
        assertFalse(log("Answers").contains("custom level_completed {level=3}"));
        idle(1000);
        assertTrue(log("Answers").contains("custom level_completed {level=3}"));
        assertTrue(log("Firebase").contains("event level_completed Bundle[{level=3}]"));
        assertTrue(log("Facebook").contains("event level_completed Bundle[{level=3}]"));
    }

    @Test
    public void kochavaGetsItsThreeEventsInAnyCase() {
        start();
        JNIHelper.trackEvent("HINT_USED", "");
        JNIHelper.trackEvent("Level_Completed", "");
        JNIHelper.trackEvent("tutorial_complete", "");
        JNIHelper.trackEvent("level_failed", "");
        // Names match in any case, and level_failed has no Kochava event; entry 0 comes from
        // start-up, hence four in all.
        assertEquals(Arrays.asList("event 1", "event 5", "event 10"), log("Kochava").subList(1, 4));
        assertEquals(4, log("Kochava").size());
    }

    @Test
    public void attributesKeepTheirTypesAndInvalidJsonSendsNothing() {
        start();
        idle(1000);
        JNIHelper.trackEvent("shop", "{\"item\":\"ball\",\"count\":2,\"cost\":1.5,\"sale\":true,\"big\":12345678901,\"none\":null}");
        JNIHelper.trackEvent("broken", "{\"item\":");
        JNIHelper.trackEvent("plain", "");
        idle(1000);
        // Answers keeps strings and numbers, turns true into 1, and drops the value too big for an
        // int and the null; the broken JSON sends no event at all, while an empty string sends one
        // with no attributes. Entry 0 is new_install.
        assertEquals(Arrays.asList("custom shop {item=ball, count=2, cost=1.5, sale=1}", "custom plain {}"), log("Answers").subList(1, 3));
        String firebase = log("Firebase").get(log("Firebase").size() - 2);
        // Firebase keeps the boolean as true and also drops the big value; its second-last entry
        // is the shop event because plain comes last.
        assertTrue(firebase, firebase.contains("sale=true") && firebase.contains("cost=1.5") && !firebase.contains("big"));
        // An event with no attributes reaches Facebook with no bundle.
        assertEquals("event plain", log("Facebook").get(log("Facebook").size() - 1));
    }

    @Test
    public void newInstallIsTrackedOncePerInstall() {
        start();
        idle(1000);
        start();
        idle(1000);
        // Logged once over two launches, with consent_user NO since Kochava never asked.
        assertEquals(Collections.singletonList("custom new_install {country=unknown, consent_user=NO}"), log("Answers"));
    }

    @Test
    public void consentUserIsMarkedWhenKochavaAsksAndStaysAfterRestart() {
        start();
        assertFalse(JNIHelper.isConsentUser());
        // Set after start, so it is the later answer from Kochava that marks the player as a
        // consent user, and the mark survives a relaunch.
        Tracker.setConsentRequired(true);
        idle(0);
        assertTrue(JNIHelper.isConsentUser());
        start();
        assertTrue(JNIHelper.isConsentUser());
    }

    @Test
    public void consentStatusesGrantRevokeOrAreIgnored() {
        Tracker.setConsentRequired(true);
        start();
        JNIHelper.handleConsentChanged(0);
        idle(1000);
        // Status 0 neither grants nor revokes.
        assertFalse(log("Kochava").contains("consent granted true"));

        JNIHelper.handleConsentChanged(1);
        idle(1000);
        assertTrue(log("Kochava").contains("consent granted true"));
        assertTrue(consentPrefs().getBoolean("data_collection", false));
        // Granting also starts Crashlytics, which is logged once in all.
        assertEquals(1, log("Fabric").size());

        // -1 revokes: Kochava is told, consent_revoked is sent, the flag is saved as false, and
        // later events stop reaching Answers.
        JNIHelper.handleConsentChanged(-1);
        idle(1000);
        assertTrue(log("Kochava").contains("consent granted false"));
        assertTrue(log("Answers").contains("custom consent_revoked {}"));
        assertFalse(consentPrefs().getBoolean("data_collection", true));
        JNIHelper.trackEvent("after_revoke", "");
        idle(1000);
        assertFalse(log("Answers").contains("custom after_revoke {}"));

        start();
        assertFalse(activity.isDataCollectable());
        // The revoke is remembered over the relaunch, and Crashlytics is not started again.
        assertEquals(1, log("Fabric").size());
    }

    @Test
    public void myDataMailCarriesTheAdvertisingAndKochavaIds() throws InterruptedException {
        start();
        JNIHelper.requestMyData();
        // The mail opens only after work that takes real time, so the loop sleeps 10 ms at a time,
        // for up to about 5 s, and runs the main looper each round.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        Intent mail = chosen("");
        assertArrayEquals(SUPPORT, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bricks Breaker - Android - Data Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body ends with the advertising id, 36 hex digits and dashes, and then the Kochava
        // device id.
        assertTrue(body, body.matches("(?s).*\nAD_ID: [0-9a-f-]{36}\nK_ID: " + Tracker.getDeviceId()));
        assertNotNull(Tracker.getDeviceId());
    }

    @Test
    public void supportMailNamesTheInstalledVersion() {
        start();
        JNIHelper.support();
        Intent mail = chosen("");
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(SUPPORT, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The version in the subject is read from the installed package.
        assertEquals("Bricks Breaker Android(V0.0.3)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareRateAndMoreAppsOpenTheirPages() {
        start();
        JNIHelper.shareApp();
        // The share text is the message, a space, then the link.
        assertEquals(Constants.SHARE_MESSAGE + " " + Constants.SHARE_LINK, chosen("Invite Friends").getStringExtra(Intent.EXTRA_TEXT));

        JNIHelper.rateApp();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=games.spearmint.bricksbreaker", rate.getDataString());

        JNIHelper.moreApps();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Constants.MORE_APPS_GPLAY, more.getDataString());
    }

    @Test
    public void hapticFeedbackOneIsVirtualKeyElseKeyboardTap() {
        start();
        JNIHelper.performHapticFeedback(1);
        // Type 1 gives VIRTUAL_KEY and any other value KEYBOARD_TAP, both on the GL view.
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(activity.getGLSurfaceView()).lastHapticFeedbackPerformed());
        JNIHelper.performHapticFeedback(2);
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(activity.getGLSurfaceView()).lastHapticFeedbackPerformed());
    }
}
