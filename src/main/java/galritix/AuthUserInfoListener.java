/*
 * Listener passed by AuthManager.onAuthResult after a successful auth. It sends the user's nick
 * and auth code to UtTracker and reports auth success; null info and errors are ignored.
 */
package galritix;

import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.tv.models.BaodianUserInfo;

final class AuthUserInfoListener implements IGetUserinfoListener {
    final AuthManager authManager;

    AuthUserInfoListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onError(int errorCode) {
    }

    @Override
    public final void onSuccess(BaodianUserInfo info) {
        if (info != null) {
        	UtTracker.updateLogin(info.getUserNick(), info.getUserAuthCode());
            UtTracker.reportAuthSuccess();
        }
    }
}
