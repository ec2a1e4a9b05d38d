package games.spearmint.bricksbreaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches PlatformActivity as Android does, and ends it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    private ActivityController<PlatformActivity> mController;
    protected PlatformActivity activity;

    protected PlatformActivity start() {
        mController = Robolectric.buildActivity(PlatformActivity.class).create().start().resume();
        activity = mController.get();
        idle(0);
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the stand-in logged under tag, oldest first. */
    protected static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @After
    public void end() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        IronSource.setNoFill(false);
        MobileAds.setNoFill(false);
    }
}
