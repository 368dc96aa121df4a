package galritix;

import com.de.aligame.tv.models.SdkConfigRsp;

final class SdkConfigCallback implements ReportListener {
    private final SdkConfigManager manager;

    SdkConfigCallback(SdkConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthExpired(ApiError error) {
        // default do nothing
    }

    @Override
    public void onSuccess(final ApiError error, final Object response) {
        SdkConfigRsp config = (SdkConfigRsp) response;

        if (config.isDataValid()) {
            manager.autoPaySwitch = config.getAutoPaySwitch();
            TimeUtils.setServerTime(config.getServerTime());
        }
    }

    @Override
    public void onError(ApiError error, String code, String msg) {
        // default do nothing
    }
}
