/*
 * SQLite helper that keeps game scores in table ReportScore of database GameBoxCache, one row per
 * score with user, type, category, amount and submitted flag. saveScore limits stored rows per
 * type, category and user by replacing the highest or lowest amount. submitCachedScores starts a
 * background task that sends rows with submitted=0, and markSubmitted records each success.
 * getInstance(Context) must run before the no-argument getInstance, which otherwise throws
 * UnInitException. Each read and write opens the database and closes the helper afterwards.
 */
package galritix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.exception.UnInitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ScoreCacheDb extends SQLiteOpenHelper {
    static String TAG = ScoreCacheDb.class.getSimpleName();
    static ScoreCacheDb instance = null;
    /**
     * Set together with instance; it gates the no-argument getInstance.
     */
    static boolean initialized = false;

    private ScoreCacheDb(Context context) {
        super(context, "GameBoxCache", null, 1);
        LogUtils.d(TAG, "Constructor");
    }

    public static ScoreCacheDb getInstance() {
        if (!initialized) {
            throw new UnInitException(ScoreCacheDb.class);
        }
        return instance;
    }

    public static ScoreCacheDb getInstance(Context context) {
        if (instance == null) {
        	synchronized(ScoreCacheDb.class){
        		if(instance == null){
        			instance = new ScoreCacheDb(context);
        			initialized = true;
        		}
        	}
        }
        return instance;
    }

    /**
     * When sumbmitted is true, only rows already marked submitted=1 are counted. Otherwise all
     * rows for the type, category and user are returned, whatever their flag.
     */
    private List<ScoreRecord> queryScores(String scoreType, String categoryName, String userid, boolean sumbmitted) {
        String sql = "SELECT * FROM %s WHERE scoreType=? AND categoryName=? AND userid=?";
        if (sumbmitted) {
            sql +=" AND submitted=1";
        }
        // Only the table name goes into the %s placeholder; the values are bound through the ?
        // arguments.
        sql = String.format(Locale.CHINA, sql, "ReportScore");
        return readScores(sql, new String[]{String.valueOf(scoreType), String.valueOf(categoryName), String.valueOf(userid)});
    }

    /**
     * Columns are read by position in onCreate's order: id, userid, scoreType, amount,
     * categoryName, submitted. submittime is not read.
     */
    private synchronized List<ScoreRecord> readScores(String sql, String[] selectionArgs) {
        List<ScoreRecord> rList = new ArrayList<ScoreRecord>();
        SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        Cursor cur = mSQLiteDatabase.rawQuery(sql, selectionArgs);
        if (cur.moveToFirst()) {
            do {
                ScoreRecord score = new ScoreRecord();
                score.setScoreId(cur.getInt(0));
                score.setUserId(cur.getString(1));
                String scoreType = cur.getString(2);
                if (scoreType != null) {
                    // scoreType is stored as the enum's toString, and valueOf turns it back into
                    // the constant.
                    score.setScoreType(McConstants.LeaderboardScoreType.valueOf(scoreType));
                }
                score.setAmount(cur.getDouble(3));
                score.setCategoryName(cur.getString(4));
                // SQLite stores the boolean as an integer: 0 means false and any other value means
                // true.
                if (cur.getInt(5) == 0) {
                    score.setSubmitted(false);
                } else {
                    score.setSubmitted(true);
                }
                rList.add(score);
            } while (cur.moveToNext());
        }
        cur.close();
        this.close();
        return rList;
    }

    /**
     * Writes the row id returned by insert back into the record, which deleteScore and
     * markSubmitted need to find the row. insert returns -1 on failure, which their id checks
     * reject.
     */
    private synchronized void insertScore(ScoreRecord score) {
        ContentValues cv = new ContentValues();
        cv.put("userid", score.getUserId());
        cv.put("scoreType", score.getScoreType().toString());
        cv.put("categoryName", score.getCategoryName());
        cv.put("amount", score.getAmount());
        cv.put("submitted", score.isSubmitted());
        SQLiteDatabase mSQLiteDatabase = getWritableDatabase();
        int rowid = (int) mSQLiteDatabase.insert("ReportScore", null, cv);
        score.setScoreId(rowid);
        this.close();
        LogUtils.d(TAG, "Inserted score into db: "+score);
    }

    private synchronized void deleteScore(ScoreRecord score) {
        // Ids of 0 or below cover records never stored and a failed insert (-1).
        if (score.getScoreId() <= 0) {
            LogUtils.d(TAG, "删除积分记录失败，积分id不合法");
            return;
        }
        SQLiteDatabase mSQLiteDatabase = getWritableDatabase();
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(score.getScoreId())};
        mSQLiteDatabase.delete("ReportScore", whereClause, whereArgs);
        this.close();
    }

    public final List<ScoreRecord> getUnsubmittedScores(String userId) {
        String sql = "SELECT * FROM %s WHERE userid=? AND submitted=0";
        sql = String.format(Locale.CHINA, sql, "ReportScore");
        return readScores(sql, new String[]{String.valueOf(userId)});
    }

    /**
     * Writes the record's current submitted value, so the caller sets it before this call.
     */
    public final synchronized void markSubmitted(ScoreRecord score) {
        if (score.getScoreId() <= 0) {
            LogUtils.d(TAG, "更新积分记录失败，积分id不合法");
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("submitted", score.isSubmitted());
        SQLiteDatabase mSQLiteDatabase = getWritableDatabase();
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(score.getScoreId())};
        mSQLiteDatabase.update("ReportScore", cv, whereClause, whereArgs);
        this.close();
    }

    /**
     * Does nothing unless logged in; the upload runs on a new thread.
     */
    public final void submitCachedScores() {
        if (!BaodianApi.isLoggedIn()) {
            return;
        }
        new Thread(new SubmitCachedScoresTask(this)).start();
    }

    /**
     * Returns true only when the score was inserted. When logged in, only rows already submitted
     * are compared.
     */
    public final boolean saveScore(ScoreRecord score) {
        List<ScoreRecord> scoreList;
        if (BaodianApi.isLoggedIn()) {
            scoreList = queryScores(score.getScoreType().toString(), score.getCategoryName(), score.getUserId(), true);
        } else {
            scoreList = queryScores(score.getScoreType().toString(), score.getCategoryName(), score.getUserId(), false);
        }
        boolean shouldSave = false;
        // With zero or one matching row, the score is always stored.
        if (scoreList.size() <= 1) {
            insertScore(score);
            shouldSave = true;
        } else {
            // sorted by amount, highest first
            Collections.sort(scoreList, new ScoreComparator(this));
            ScoreRecord first = scoreList.get(0);
            ScoreRecord last = scoreList.get(scoreList.size() - 1);
            // Example: stored amounts 50 and 10. A new 60 replaces 50, a new 5 replaces 10, and a
            // new 20 or 50 is not stored, so the row count stays the same.
            if (score.getAmount() > first.getAmount()) {
                deleteScore(first);
                insertScore(score);
                shouldSave = true;
            } else if (score.getAmount() < last.getAmount()) {
                deleteScore(last);
                insertScore(score);
                shouldSave = true;
            }
        }
        return shouldSave;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        String sql = "CREATE TABLE IF NOT EXISTS ReportScore(id INTEGER PRIMARY KEY AUTOINCREMENT, userid VARCHAR(64), scoreType VARCHAR(64), amount BIGINT, categoryName VARCHAR(64), submitted BOOLEAN, submittime time not null default current_timestamp);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every cached score and recreates the empty table.
        String sql = "DROP TABLE IF EXISTS ReportScore";
        db.execSQL(sql);
        onCreate(db);
    }
}
