package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.yunos.mc.define.McConstants;

/**
 * A leaderboard score as kept in the score cache, submitted as a data report.
 */
public class ScoreRecord {
    private int scoreId;
    private String userId;
    private McConstants.LeaderboardScoreType scoreType;
    private double amount;
    private String categoryName;
    private boolean submitted;

    public interface SubmitCallback {
        void onSuccess();

        void onFailure();
    }

    public int getScoreId() {
        return scoreId;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public McConstants.LeaderboardScoreType getScoreType() {
        return scoreType;
    }

    public void setScoreType(McConstants.LeaderboardScoreType scoreType) {
        this.scoreType = scoreType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void submit(final SubmitCallback callback) {
        BaodianApi.getAuthClient().reportData(scoreType.getName(), categoryName, Double.valueOf(amount),
                System.currentTimeMillis(), new ApiResponse() {
                    @Override
                    public void onConnectError(ApiRequest request) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNetworkError(ApiRequest request) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(ApiRequest request, Object result) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(ApiRequest request, TopErrorRsp topError) {
                        callback.onFailure();
                    }
                });
    }

    @Override
    public String toString() {
        return "ScoreRecord[id=" + scoreId + ", user=" + userId + ", type=" + scoreType + ", amount=" + amount
                + ", category=" + categoryName + ", submitted=" + submitted + "]";
    }
}
