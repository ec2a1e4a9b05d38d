// Stand-in for Play Games' answer to a submitted score (a sign-in service, not rebuilt here).
package com.google.android.gms.games;

/**
 * Lacks Play Games' getLeaderboardId and getScoreResult.
 */
public class ScoreSubmissionData {

    private final String mLeaderboardId;
    private final long mScore;

    ScoreSubmissionData(String leaderboardId, long score) {
        mLeaderboardId = leaderboardId;
        mScore = score;
    }

    @Override
    public String toString() {
        return mScore + " on " + mLeaderboardId;
    }
}
