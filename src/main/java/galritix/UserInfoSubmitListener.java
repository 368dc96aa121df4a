/*
 * Final step of resubmitting cached scores. With fresh user info, it stamps the record with the
 * current user id and submits it, and ScoreSubmitCallback updates the stored flag when the result
 * arrives. On error it only logs, and the row stays unsubmitted.
 */
package galritix;

import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.taobao.de.aligame.http.utils.LogUtils;

final class UserInfoSubmitListener implements IGetUserinfoListener {
    final ScoreCacheDb dbHelper;
    final ScoreRecord score;

    UserInfoSubmitListener(ScoreCacheDb scoreCacheDb, ScoreRecord scoreRecord) {
        dbHelper = scoreCacheDb;
        score = scoreRecord;
    }

    @Override
    public final void onError(int errorCode) {
        LogUtils.d(ScoreCacheDb.TAG, "获取账号异常，提交缓存积分失败");
    }

    @Override
    public final void onSuccess(BaodianUserInfo info) {
        // The stored user id is replaced with the one just returned before the submit.
        score.setUserId(info.getUserId());
        score.submit(new ScoreSubmitCallback(dbHelper, score));
    }
}
