/*
 * Holds the single shared SDK configuration state, the auto-pay switch, and refreshes it with a
 * request that needs no login session.
 */
package galritix;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the SDK configuration from the server.
 */
public class SdkConfigManager {

    /**
     * Stays false until a valid config reply arrives through SdkConfigCallback.
     */
    boolean autoPaySwitch = false;

    private volatile static SdkConfigManager instance = null;

    private SdkConfigManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes sure only one instance is created.
     */
    public static SdkConfigManager getInstance() {
        if (instance == null) {
            synchronized(SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager();
                }
            }
        }

        return instance;
    }

    public final void requestConfig() {
        TopClientHolder holder = TopClientHolder.getInstance();

        SdkConfigCallback sdkConfigCallback = new SdkConfigCallback(this);
        ReportCallbackAdapter reportCallback = new ReportCallbackAdapter(sdkConfigCallback);
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty("")) {
            params.put("channel", "");
        }
        if (!TextUtils.isEmpty("")) {
            params.put("sdk_ver", "");
        }
        holder.client.invokeWithoutSession(params, "taobao.baodian.server.sdk.config.get", ApiCommands.GET_CONFIG, reportCallback);
    }

    /**
     * Reflects only the last valid reply, so it reads false until requestConfig has completed
     * successfully.
     */
    public final boolean isAutoPaySwitchOn() {
        return autoPaySwitch;
    }

}
