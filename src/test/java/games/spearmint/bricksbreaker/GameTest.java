/*
 * Base class for the Robolectric tests of PlatformActivity. launch builds the activity through
 * create, start and resume; start also runs the main looper once so the SDKs and the store can
 * answer. Because launch first ends any running activity, a test can call start twice to relaunch
 * while the saved preferences persist. The static switches on the SDK classes outlive a test, so
 * end resets them and one test's no-fill, sign-in or consent state can't leak into the next.
 */
package games.spearmint.bricksbreaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ironsource.mediationsdk.IronSource;
import com.kochava.base.Tracker;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Launches PlatformActivity as Android does, and ends it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected ActivityController<PlatformActivity> mController;
    protected PlatformActivity activity;

    /** Launches it and lets the SDKs and the store answer. */
    protected void start() {
        launch();
        idle(0);
    }

    /** Launches it, before any SDK or the store has answered. */
    protected void launch() {
        // The earlier activity is paused, stopped and destroyed first, so a second start in the
        // same test is a true relaunch.
        stop();
        mController = Robolectric.buildActivity(PlatformActivity.class).create().start().resume();
        activity = mController.get();
    }

    /** The message of the alert last shown, or null when none shows. */
    protected static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Also null when the latest alert has already been dismissed.
        return alert == null || !alert.isShowing() ? null
                : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void idle(long millis) {
        // idleFor moves the main looper's clock forward by millis and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the stand-in logged under tag, oldest first. */
    protected static List<String> log(String tag) {
        // Returns only the message text, oldest first, so tests can compare whole lines or
        // positions.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Ends the activity as Android does when the game is closed. */
    protected void stop() {
        if (mController != null) {
            mController.pause().stop().destroy();
            mController = null;
        }
    }

    @After
    public void end() {
        stop();
        IronSource.setNoFill(false);
        MobileAds.setNoFill(false);
        // LeaderboardTest uses signIn(null) for no account, so the next test starts signed out.
        GoogleSignIn.signIn(null);
        Tracker.setConsentRequired(false);
        Tracker.setConsentGranted(false);
    }
}
