/*
 * Builds a parameter map prefilled with app, OS and device details, plus the cached user's id and
 * nick when cached user info exists. Callers add their own entries through put.
 */
package galritix;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.mc.global.McConfig;

import java.util.HashMap;

public final class RequestParams {
    HashMap<String, Object> params;

    public RequestParams() {
        params = new HashMap<String, Object>();
        params.put("app_id", AppInfo.getAppId());
        params.put("app_version", AppInfo.getAppVersion());
        params.put("channel", AppInfo.getChannel());
        params.put("os", AppInfo.getOs());
        params.put("os_version", AppInfo.getOsVersion());
        // Without cached user info, userid and usernick are left out of the map instead of being
        // set to null.
        BaodianUserInfo bdUser = AuthManager.getInstance(McConfig.getGlobalContext()).getCachedUserInfo();
        if (null != bdUser) {
            params.put("userid", bdUser.getUserId());
            params.put("usernick", bdUser.getUserNick());
        }
        params.put("utdid", AppInfo.getUtdid());
        params.put("sdk_version", AppInfo.getSdkVersion());
        params.put("device_model", AppInfo.getDeviceModel());
        params.put("resolution", AppInfo.getResolution());
        params.put("imei", AppInfo.getImei());
        params.put("imsi", AppInfo.getImsi());
    }

    /**
     * Replaces any prefilled entry with the same key, such as channel.
     */
    public void put(final String key, final Object value) {
        params.put(key, value);
    }

}
