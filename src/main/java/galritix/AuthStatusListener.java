/*
 * Answers the blocking check in AuthManager.isAuthorized. Under lock it marks authResult as set,
 * stores authorized (forced to false when BaodianApi has no login), and wakes the waiting thread.
 * onAuthResult is not used here.
 */
package galritix;

import android.os.Bundle;

import com.taobao.de.aligame.http.utils.LogUtils;

final class AuthStatusListener implements AccountManager.AccountListener {
    final AuthManager authManager;

    AuthStatusListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onAuthResult(int errorCode, String authCode, Bundle bundle) {
    }

    @Override
    public final void onStatusChanged(boolean isAuthenticated) {
        LogUtils.d(AuthManager.TAG, "isAuthroized <---->authroize status: " + isAuthenticated);
        synchronized(authManager.lock){
        	// Must be non-null before notifyAll so a caller that has not yet started waiting skips
        	// the wait.
        	authManager.authResult = new Object();
        	if (!BaodianApi.isLoggedIn()) {
                LogUtils.d(AuthManager.TAG, "BaodianApi's token param is null.");
                authManager.authorized = false;
            } else {
                authManager.authorized = isAuthenticated;
            }
        	authManager.lock.notifyAll();
        }
    }
}
