/*
 * Adds Google Play Games sign-in and a high-score leaderboard on top of billing. Creation reads
 * whether Play services are available, plus two stored flags: whether the player has ever signed
 * in and whether the one-time automatic sign-in prompt was used. Each resume tries silent sign-in,
 * but only for players who signed in before. showLeaderboard and updateHighScore launch
 * interactive sign-in when needed and set mShowLeaderboardAfterSignedIn. onActivityResult then
 * calls onConnected, which submits the best score, and the success callback of that submission
 * opens the leaderboard.
 */
package games.spearmint.bricksbreaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;

/**
 * Google Play Games integration
 *
 */

public abstract class GoogleGamesActivity extends BillingActivity {

    private static final String KEY_SIGNED_IN_EVER = "google_sign_in";
    private static final String KEY_AUTO_SIGN_TRIED = "auto_sign_tried";

    /**
     * Request codes let onActivityResult pick out sign-in results; leaderboard results get no
     * handling there.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD = 5001;

    private GoogleSignInClient mGoogleSignInClient = null;
    private boolean mGooglePlayServicesAvailable = false;
    private boolean mSignedIn = false;
    /**
     * A pending request to open the leaderboard once sign-in and score submission finish; it is
     * cleared by the submission callback or by a failed sign-in.
     */
    private boolean mShowLeaderboardAfterSignedIn = false;
    private boolean mSignedInEver = false;
    /**
     * Best score seen since this activity was created; it is not stored and starts at 0.
     */
    private int mHighScore = 0;
    /**
     * Stored in preferences so the automatic sign-in prompt happens at most once while those
     * preferences last.
     */
    private boolean mAutoSignTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS, including an update being required, counts as unavailable
        // and disables both leaderboard methods.
        if (status == ConnectionResult.SUCCESS) {
            mGooglePlayServicesAvailable = true;
        }

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mAutoSignTried = prefs.getBoolean(KEY_AUTO_SIGN_TRIED, false);
        mSignedInEver = prefs.getBoolean(KEY_SIGNED_IN_EVER, false);

    }

    private GoogleSignInAccount mGoogleSignInAccount = null;

    @Override
    public void onResume() {

        super.onResume();

        // Players who never signed in are not prompted on resume; silent sign-in shows no UI, and
        // its failures are ignored.
        if (mGooglePlayServicesAvailable && mSignedInEver) {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                    task -> {
                        if (task.isSuccessful()) {
                            onConnected(task.getResult());
                        }
                    });
        }

    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        mGoogleSignInAccount = googleSignInAccount;
        mSignedIn = true;
        // Storing the flag turns on silent sign-in for later resumes.
        if(!mSignedInEver) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_SIGNED_IN_EVER, true).apply();
            mSignedInEver = true;
        }
        // A pending leaderboard request continues by submitting the best score; the leaderboard
        // opens from that submission's success callback.
        if (mShowLeaderboardAfterSignedIn) {
            updateHighScore(mHighScore);
        }
    }

    @Override
    public void showLeaderboard() {
        if(!mGooglePlayServicesAvailable) return;
        run(() -> {
            if(mSignedIn && mGoogleSignInAccount != null) {
                Games.getLeaderboardsClient(this, mGoogleSignInAccount).getAllLeaderboardsIntent()
                        .addOnSuccessListener(intent ->
                                startActivityForResult(intent, RC_LEADERBOARD));
            } else {
                // A signed-out player gets the sign-in screen instead, and the leaderboard is
                // queued to open after sign-in completes.
                mShowLeaderboardAfterSignedIn = true;
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    public void updateHighScore(int hScore) {
        if(!mGooglePlayServicesAvailable) return;
        run(() -> {
            // The submitted value is hScore itself, while mHighScore keeps the maximum for
            // submission after a later sign-in; scores 800 then 500 leave mHighScore at 800.
            if(hScore > mHighScore) mHighScore = hScore;
            if(mSignedIn && mGoogleSignInAccount != null) {
                Games.getLeaderboardsClient(this, mGoogleSignInAccount)
                        .submitScoreImmediate(getString(R.string.leaderboard_high_score), hScore)
                        .addOnSuccessListener(scoreSubmissionData -> {
                            // A failed submission leaves the flag set, and no leaderboard opens.
                            if (mShowLeaderboardAfterSignedIn) {
                                mShowLeaderboardAfterSignedIn = false;
                                showLeaderboard();
                            }
                        });
            } else {
                // A signed-out player who first reaches 1200 gets one sign-in prompt, and the flag
                // is then stored; scores of 1000 or less never prompt.
                if(hScore > 1000 && !mAutoSignTried) {
                    mAutoSignTried = true;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_AUTO_SIGN_TRIED, true).apply();
                    mShowLeaderboardAfterSignedIn = true;
                    startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed sign-in comes back from getResult as an ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Signed in successfully.
                onConnected(account);
            } catch (ApiException apiException) {
                // Sign-in failed; no leaderboard waits for a later sign-in.
                mShowLeaderboardAfterSignedIn = false;
                apiException.printStackTrace();
            }
        }
    }

}
