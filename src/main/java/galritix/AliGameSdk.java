package galritix;

import android.content.Context;

import com.de.aligame.api.IAuthListener;
import com.de.aligame.api.IInitListener;
import com.yunos.mc.global.McConfig;

/**
 * Starts the SDK's parts in order: config, API client, tracking, score cache, then the account service
 * binding, whose answer ends in the init listener.
 */
public final class AliGameSdk {
    private AliGameSdk() {
    }

    public static void init(Context context, String appKey, String appSecret, IInitListener initListener,
            IAuthListener authListener) {
        Context appContext = context.getApplicationContext();
        McConfig.init(appContext, appKey);
        AligameServiceHolder.getInstance().setService(
                BaodianApi.createAuthClient(appContext, appKey, appSecret, TopEnvironment.ONLINE));
        UtTracker.init(appContext, appKey, appSecret);
        ScoreCacheDb.getInstance(appContext);
        AuthManager.release(); // one made by a call after the last destroy has no listener and binds no more
        AuthManager.setCallback(new AuthListenerProxy(initListener, authListener));
        AuthManager.getInstance(appContext);
    }

    public static void destroy() {
        AuthManager.release();
        BaodianApi.uninit();
        UtTracker.resetTracker();
        AligameServiceHolder.getInstance().setService(null);
    }
}
