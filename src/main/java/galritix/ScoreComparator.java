/*
 * Orders ScoreRecords by amount, highest first, so saveScore finds the highest at index 0 and the
 * lowest at the end. Example: comparing 30 with 50 returns 1, which puts 50 first; equal amounts
 * return 0.
 */
package galritix;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    final ScoreCacheDb dbHelper;

    ScoreComparator(ScoreCacheDb scoreCacheDb) {
        dbHelper = scoreCacheDb;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ScoreRecord score1 = (ScoreRecord) o1;
        ScoreRecord score2 = (ScoreRecord) o2;
        return score1.getAmount() > score2.getAmount() ? -1 : score1.getAmount() == score2.getAmount() ? 0 : 1;
    }
}
