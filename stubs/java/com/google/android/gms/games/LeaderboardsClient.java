// Stand-in for Play Games' leaderboards (a sign-in service, not rebuilt here): logs the submitted scores and
// gives the leaderboards screen as an Intent.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_LEADERBOARDS), null);
    }

    /**
     * Only logs and completes at once here; Play Games sends the score to its servers.
     */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Log.i("Games", "score " + score + " on " + leaderboardId + " by " + mAccount);
        return new Task<>(new ScoreSubmissionData(leaderboardId, score), null);
    }
}
