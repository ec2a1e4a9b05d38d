/*
 * Covers sign-in to the games service and the leaderboard. The game starts the sign-in screen for
 * result 9001 and the board for 5001; signInScreenAnswers plays the screen's reply by setting the
 * account and then delivering the result. The tests check that the best score is kept while signed
 * out and sent once sign-in succeeds, that a cancel changes nothing, that the first high score
 * asks to sign in only once per install, and that later launches sign in silently.
 */
package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LeaderboardTest extends GameTest {

    private static final String BOARD = "leaderboard_high_score_id";

    /** The screen the game started for a result, checked against what is expected. */
    private Intent started(int requestCode, String action) {
        // Takes the next queued start-for-result, so successive calls check the starts in the
        // order they happened.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        assertEquals(action, next.intent.getAction());
        return next.intent;
    }

    private void assertNothingStarted() {
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private void signInScreenAnswers(Intent signIn, String email) {
        GoogleSignIn.signIn(email);
        // A null email stands for a cancel and anything else for OK; the account is set first so
        // the activity finds it when it handles the result.
        shadowOf(activity).receiveResult(signIn, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent());
        idle(0);
    }

    @Test
    public void signedOutLeaderboardSignsInSubmitsTheBestScoreThenShowsTheBoard() {
        start();
        JNIHelper.setUserScore(700);
        // The lower 400 comes after 700, so only the best score, 700, may be sent after sign-in.
        JNIHelper.setUserScore(400);
        JNIHelper.showLeaderboard();
        signInScreenAnswers(started(9001, GoogleSignInClient.ACTION_SIGN_IN), "player@example.com");

        assertEquals(Collections.singletonList("score 700 on " + BOARD + " by player@example.com"), log("Games"));
        // The board opens by itself once sign-in completes, because the sign-in was asked for by
        // showLeaderboard.
        started(5001, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);

        JNIHelper.showLeaderboard();
        // Already signed in, the second request goes straight to the board with no sign-in screen.
        idle(0);
        started(5001, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
    }

    @Test
    public void cancelledSignInLeavesThingsAsTheyWere() {
        start();
        JNIHelper.showLeaderboard();
        signInScreenAnswers(started(9001, GoogleSignInClient.ACTION_SIGN_IN), null);

        // After a cancel no board opens, no score is sent, and the next request asks to sign in
        // again.
        assertNothingStarted();
        assertEquals(Collections.emptyList(), log("Games"));
        JNIHelper.showLeaderboard();
        started(9001, GoogleSignInClient.ACTION_SIGN_IN);
    }

    @Test
    public void signedInScoresAreSubmitted() {
        start();
        JNIHelper.showLeaderboard();
        signInScreenAnswers(started(9001, GoogleSignInClient.ACTION_SIGN_IN), "player@example.com");
        JNIHelper.setUserScore(1200);
        idle(0);
        // One earlier Games entry comes before it; the new score must be the second.
        assertEquals("score 1200 on " + BOARD + " by player@example.com", log("Games").get(1));
    }

    @Test
    public void firstHighScoreAsksToSignInOncePerInstall() {
        start();
        JNIHelper.setUserScore(1000);
        // 1000 doesn't prompt but 1001 does, so only a score above 1000 asks to sign in.
        assertNothingStarted();
        JNIHelper.setUserScore(1001);
        started(9001, GoogleSignInClient.ACTION_SIGN_IN);
        JNIHelper.setUserScore(1500);
        // No second prompt, even though the player never answered the first.
        assertNothingStarted();

        start();
        JNIHelper.setUserScore(2000);
        // Still no prompt after a relaunch, so the one prompt is remembered across launches.
        assertNothingStarted();
    }

    @Test
    public void onceSignedInTheNextStartSignsInSilently() {
        start();
        assertEquals(Collections.emptyList(), log("SignIn"));
        JNIHelper.showLeaderboard();
        signInScreenAnswers(started(9001, GoogleSignInClient.ACTION_SIGN_IN), "player@example.com");
        started(5001, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);

        start();
        // Entries are kept across both launches; the second one is the silent sign-in of the
        // relaunch.
        assertEquals("silent sign-in", log("SignIn").get(1));
        JNIHelper.showLeaderboard();
        idle(0);
        started(5001, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
    }
}
