/*
 * Background job started by ScoreCacheDb.submitCachedScores. It requests the current user's info
 * with a ResubmitListener while holding the ScoreCacheDb class lock around that call.
 */
package galritix;

import com.de.aligame.api.GalriTix;

final class SubmitCachedScoresTask implements Runnable {
    final ScoreCacheDb dbHelper;

    SubmitCachedScoresTask(ScoreCacheDb scoreCacheDb) {
        dbHelper = scoreCacheDb;
    }

    @Override
    public final void run() {
        synchronized (ScoreCacheDb.class) {
            GalriTix.Account.getUserInfo(new ResubmitListener(this));
        }
    }
}
