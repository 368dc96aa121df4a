/*
 * Receives the current user from the request made in SubmitCachedScoresTask and reads that user's
 * rows with submitted=0 from ScoreCacheDb. For each row it requests user info again with a
 * UserInfoSubmitListener, which performs the actual submit.
 */
package galritix;

import com.de.aligame.api.GalriTix;
import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.List;

final class ResubmitListener implements IGetUserinfoListener {
    final SubmitCachedScoresTask task;

    ResubmitListener(SubmitCachedScoresTask submitCachedScoresTask) {
        task = submitCachedScoresTask;
    }

    @Override
    public final void onError(int errorCode) {
        LogUtils.d(ScoreCacheDb.TAG, "获取账号异常，提交缓存积分失败");
    }

    @Override
    public final void onSuccess(BaodianUserInfo info) {
        try {
            // Any exception here, including one from the database query, is caught and only
            // logged, so the run ends without submitting.
            List<ScoreRecord> scores = task.dbHelper.getUnsubmittedScores(info.getUserId());
            for (int i = 0; i < scores.size(); i++) {
                ScoreRecord score = scores.get(i);
                // Login is checked per score. Rows skipped while logged out keep submitted=0 and
                // are found again by a later run.
                if (BaodianApi.isLoggedIn()) {
                    GalriTix.Account.getUserInfo(new UserInfoSubmitListener(task.dbHelper, score));
                } else {
                    LogUtils.d(ScoreCacheDb.TAG, "未登陆授权，提交缓存积分失败");
                }
            }
        } catch (Exception e) {
            LogUtils.d(ScoreCacheDb.TAG, "读取缓存积分异常，提交缓存积分失败: " + e);
        }
    }
}
