/*
 * Holds one process-wide ApiClient built on a configured TopClient. createAuthClient builds it
 * lazily with double-checked locking, and uninit tears it down. Session state lives in the
 * TopClient singleton.
 */
package galritix;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.de.aligame.http.utils.LogUtils;

/**
 * API访问管理
 */
public class BaodianApi {

	private static volatile ApiClient authClient = null; // 授权客户端
	private static TopClient sdkClient; // 授权客户端
	private static volatile boolean initialized = false;
	
    public static ApiClient getAuthClient() {
        if (!initialized) {
            // Thrown before createAuthClient has run, and again after uninit, which clears the
            // flag.
            throw new IllegalArgumentException();
        }
        return authClient;
    }

	/**
	 * 初始化授权客户端
	 */
	public static ApiClient createAuthClient(Context context, String appKey,
			String appSecret, TopEnvironment env) {
		// Later calls return the first client and ignore their own key, secret and environment.
		if (authClient == null) {
			synchronized (BaodianApi.class) {
				if (authClient == null) {
				    sdkClient = TopClient.getInstance().configure(appKey,
							appSecret, env);
					authClient = new ApiClient(context, appKey,
							"ostv_1.2.0.5", sdkClient);
					initialized = true;
				}
			}
		}
		return authClient;
	}

	/**
	 * 设置sessionKey
	 */
    public static void setAccessToken(String sessionKey) {
        // A null or empty key is still passed to setSession; only the log text differs.
        if (TextUtils.isEmpty(sessionKey)) {
            LogUtils.d("authmanager", "CLEAR ACCESSTOKEN");
            TopClient.getInstance().setSession(sessionKey);
        } else {
            LogUtils.d("authmanager", "SET ACCESSTOKEN OK.");
            TopClient.getInstance().setSession(sessionKey);
        }
    }
	/**
	 * 是否已登录
	 */
	public static boolean isLoggedIn() {
		return TopClient.getInstance().hasSession();
	}

	/**
     * 注销授权客户端
     */
    public static void uninit() {
        LogUtils.d("init", "BaodianApi unInit.");
        if (authClient != null) {
            authClient = null;
        }
        initialized = false;

        if (sdkClient != null) {
            // TopClient.prepare() runs only if a client was configured since the last uninit.
            TopClient.prepare();
            sdkClient = null;
        }
    }
}
