package galritix;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.mc.global.McConfig;

import java.util.HashMap;

public final class RequestParams {
    HashMap<String, Object> params;

    public RequestParams() {
        params = new HashMap<String, Object>();
        params.put("app_id", AppEnv.getAppId());
        params.put("app_version", AppEnv.getAppVersion());
        params.put("channel", AppEnv.getChannel());
        params.put("os", AppEnv.getOs());
        params.put("os_version", AppEnv.getOsVersion());
        BaodianUserInfo bdUser = AuthManager.getInstance(McConfig.getGlobalContext()).getCachedUserInfo();
        if (null != bdUser) {
            params.put("userid", bdUser.getUserId());
            params.put("usernick", bdUser.getUserNick());
        }
        params.put("utdid", AppEnv.getUtdid());
        params.put("sdk_version", AppEnv.getSdkVersion());
        params.put("device_model", AppEnv.getDeviceModel());
        params.put("resolution", AppEnv.getResolution());
        params.put("imei", AppEnv.getImei());
        params.put("imsi", AppEnv.getImsi());
    }

    public void put(final String key, final Object value) {
        params.put(key, value);
    }

}
