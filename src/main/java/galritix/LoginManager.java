package galritix;

import android.content.Context;
import android.content.Intent;

import com.de.aligame.api.IGetUserinfoListener;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.utils.AliBaseError;

/**
 * The game's and the pay screens' view of the login: checks, the login screen, user info.
 */
public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    private AuthManager authManager() {
        return AuthManager.getInstance(McConfig.getGlobalContext());
    }

    /** True when authorised (the listener gets onAuthSucess(from)); else opens the login screen. */
    public boolean loginIfNeeded(int from) {
        if (authManager().checkAuthAndNotify(from)) {
            return true;
        }
        startWrapper(from, "ali_tv_extra_login_type_login");
        return false;
    }

    public boolean hasLoginState(int from) {
        return loginIfNeeded(from);
    }

    /** Asks the account service (blocks up to 5 s). */
    public boolean isAuthorized() {
        return authManager().isAuthorized();
    }

    /** Non-blocking: authorised and holding a session token. */
    public boolean isLoggedIn() {
        return BaodianApi.isLoggedIn() && authManager().authorized;
    }

    public void changeAccount() {
        startWrapper(0, "ali_tv_extra_login_type_change");
    }

    public void requestUserInfo(final IGetUserinfoListener listener) {
        if (McConfig.getGlobalContext() == null) {
            // the game may ask before GalriTix.init: not authorised yet
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_NOT_AUTHORIZED);
            }
            return;
        }
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                authManager().getUserInfo(listener);
            }
        });
    }

    private void startWrapper(int from, String type) {
        Context context = McConfig.getGlobalContext();
        Intent intent = new Intent().setClassName(context, "com.yunos.tv.baodian.common.AuthWrapperActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ali_tv_extra_login_from", from);
        intent.putExtra("ali_tv_extra_login_type", type);
        context.startActivity(intent);
    }
}
