/*
 * Applies a fetched SDK configuration. A valid reply sets the manager's auto-pay switch and the
 * server time, while errors and auth expiry are ignored.
 */
package galritix;

import com.de.aligame.tv.models.SdkConfigRsp;

final class SdkConfigCallback implements ReportListener {
    private final SdkConfigManager manager;

    SdkConfigCallback(SdkConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthExpired(ApiRequest request) {
        // default do nothing
    }

    @Override
    public void onSuccess(final ApiRequest request, final Object response) {
        SdkConfigRsp config = (SdkConfigRsp) response;

        // An invalid reply leaves both the switch and the server time unchanged.
        if (config.isDataValid()) {
            manager.autoPaySwitch = config.getAutoPaySwitch();
            TimeUtils.setServerTime(config.getServerTime());
        }
    }

    @Override
    public void onError(ApiRequest request, String code, String msg) {
        // default do nothing
    }
}
