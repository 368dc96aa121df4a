/*
 * Runs on the thread that AuthManager.getUserInfo starts. When AccountConfig has accounts enabled,
 * it fetches user info through AuthManager; otherwise it reports INT_ERROR_NOT_AUTHORIZED to the
 * listener, if one was given.
 */
package galritix;

import com.de.aligame.api.IGetUserinfoListener;
import com.yunos.mc.utils.AliBaseError;

final class GetUserInfoTask implements Runnable {
    final AuthManager authManager;
    final IGetUserinfoListener listener;

    GetUserInfoTask(AuthManager authManager, IGetUserinfoListener listener) {
        this.authManager = authManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
    	boolean useAccount = AccountConfig.getInstance().isAccountEnabled();
        if (useAccount) {
        	authManager.fetchUserInfo(listener);
        } else if (listener != null) {
            listener.onError(AliBaseError.INT_ERROR_NOT_AUTHORIZED);
        }
    }
}
