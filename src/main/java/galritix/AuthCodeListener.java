/*
 * Receives the result of the authorization check that AuthManager.fetchAuthCode starts, and stores
 * it in the shared AuthManager.authorized flag. When the check says authorized but BaodianApi
 * reports no login, it asks for a new auth code with flag -9999. Every other branch ends by
 * telling the static AuthManager.callback, when one is set, that initialization has finished.
 */
package galritix;

import android.os.Bundle;

import com.taobao.de.aligame.http.utils.LogUtils;

final class AuthCodeListener implements AccountManager.AccountListener {
	final AuthManager authManager;
    AuthCodeListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onAuthResult(int statusCode, String token, Bundle extras) {
    	// This path is logged as unexpected, but it still reports init finished when a callback is
    	// set.
    	LogUtils.e(AuthManager.TAG, "[should never happen here]");
    	if(AuthManager.callback != null){
    		AuthManager.callback.onInitFinish();
    	}
        LogUtils.d(AuthManager.TAG, "getAuthCode(). onAuthorizeEnd:" + statusCode);
    }
    
    @Override
    public final void onStatusChanged(boolean isAuthorized) {
        LogUtils.d(AuthManager.TAG, "getAuthCode: <---->authroize status: " + isAuthorized);
        authManager.authorized = isAuthorized;
        if (authManager.authorized) {
            if (!BaodianApi.isLoggedIn()) {
                LogUtils.d(AuthManager.TAG, "token is null, auth again.");
                // -9999 is the same flag that AuthManager.onAuthResult uses when the result bundle
                // is null.
                authManager.requestAuthCode(-9999);
            } else {
            	if(AuthManager.callback != null){
            		if (!AuthManager.callback.isInitFinished()) {
                    	LogUtils.i(AuthManager.TAG, "[1] call init finish with auth code");
                    }
            		AuthManager.callback.onInitFinish();
                }
            }
        } else {
        	if(AuthManager.callback != null){
        		if (!AuthManager.callback.isInitFinished()) {
                	LogUtils.d(AuthManager.TAG, "call init finish with not auth");
                }
                AuthManager.callback.onInitFinish();
        	}
        }
    }
}
