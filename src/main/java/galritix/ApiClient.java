package galritix;

import android.content.Context;

public final class ApiClient extends BaseApiClient {
    protected ActivityApi activityService;
    private TopClientHolder clientHolder;
    protected ReportApi reportService;

    public ApiClient() {
        initServices();
    }

    public ApiClient(Context mContext, String accessToken, String refreshToken, TopClient client) {
        clientHolder = TopClientHolder.getInstance();
        clientHolder.client = client;
        AppInfo.init(mContext, accessToken, refreshToken);
        initServices();
    }

    private void initServices() {
        activityService = new ActivityService();
        tvService = new DepositFetcher();
        accountService = new PaymentApi();
        reportService = new DataReporter();
    }


    public final void requestActivityInfo(String actId, ActivityCallbacks.ActivityInfoCallback callback) {
        activityService.fetchActivityInfo(actId, callback);
    }


    public final void reportData(String sceneType, String actionKey, Object actionValue, long logTime, ApiResponse callback) {
        reportService.reportEvent(sceneType, actionKey, actionValue, logTime, callback);
    }


    public final void requestAward(String actId, String orderCode, String sign, String appKey, String accessToken, ActivityCallbacks.AwardCallback callback) {
        activityService.drawLottery(actId, orderCode, sign, appKey, accessToken, callback);
    }
}
