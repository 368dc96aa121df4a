package galritix;

import android.content.Context;

public final class ApiClient extends BaseApiClient {
    protected ActivityApi activityService;
    private TopClientHolder clientHolder;
    protected ReportApi reportService;

    public ApiClient() {
        initServices();
    }

    public ApiClient(Context context, String appKey, String sdkVersion, TopClient client) {
        clientHolder = TopClientHolder.getInstance();
        clientHolder.client = client;
        AppInfo.init(context, appKey, sdkVersion);
        initServices();
    }

    private void initServices() {
        activityService = new ActivityService();
        depositService = new DepositFetcher();
        paymentService = new PaymentApi();
        reportService = new DataReporter();
    }


    public final void requestActivityInfo(String eventKey, ActivityCallbacks.ActivityInfoCallback callback) {
        activityService.fetchActivityInfo(eventKey, callback);
    }


    public final void reportData(String sceneType, String actionKey, Object actionValue, long logTime, ApiResponse callback) {
        reportService.reportEvent(sceneType, actionKey, actionValue, logTime, callback);
    }


    public final void requestAward(String eventKey, String confirmKey, String channel, String market, String behaviorKey, ActivityCallbacks.AwardCallback callback) {
        activityService.drawLottery(eventKey, confirmKey, channel, market, behaviorKey, callback);
    }
}
