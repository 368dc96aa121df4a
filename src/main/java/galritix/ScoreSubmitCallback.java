/*
 * Handles the result of one score submission. On success it marks the record submitted and writes
 * that flag to its ScoreCacheDb row. On failure it only clears the in-memory flag, so the row
 * keeps submitted=0 for a later retry.
 */
package galritix;

public final class ScoreSubmitCallback implements ScoreRecord.SubmitCallback {
    final ScoreCacheDb dbHelper;
    final ScoreRecord score;

    public ScoreSubmitCallback(ScoreCacheDb scoreCacheDb, ScoreRecord scoreRecord) {
        dbHelper = scoreCacheDb;
        score = scoreRecord;
    }

    @Override
    public final void onSuccess() {
        score.setSubmitted(true);
        dbHelper.markSubmitted(score);
    }

    @Override
    public final void onFailure() {
        score.setSubmitted(false);
    }
}
