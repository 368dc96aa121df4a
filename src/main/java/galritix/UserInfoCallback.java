/*
 * Adapts the auth client's user info callback to IGetUserinfoListener for
 * AuthManager.fetchUserInfo. On success it caches the info in AuthManager.userInfo and passes it
 * on. On expiry or error it clears that cache and reports an error code to the listener, if one
 * was given.
 */
package galritix;

import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.utils.AliBaseError;

final class UserInfoCallback implements UserInfoCallbacks.UserInfoCallback {
    final AuthManager authManager;
    final IGetUserinfoListener listener;

    UserInfoCallback(AuthManager authManager, IGetUserinfoListener listener) {
        this.authManager = authManager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(BaodianUserInfo info) {
        LogUtils.d(AuthManager.TAG, "receive new UserInfo " + info.getUserNick());
        authManager.userInfo = info;
        if (listener != null) {
            listener.onSuccess(authManager.userInfo);
        }
    }

    @Override
    public final void onAuthExpire() {
        authManager.userInfo = null;
        LogUtils.d(AuthManager.TAG, "getUserInfo fail. not auth");
        if (listener != null) {
            // Expiry is reported as INT_ERROR_AUTH_EXPIRED instead of a server code.
            listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED);
        }
    }

    @Override
    public final void onError(String errCode, String errMsg) {
        authManager.userInfo = null;
        LogUtils.d(AuthManager.TAG, "getUserInfo file. errCode: " + errCode + " errMsg: " + errMsg);
        if (listener != null) {
            // The server's string error code is converted to an int through
            // McConstants.ServerError.toErrorCode.
            listener.onError(McConstants.ServerError.toErrorCode(errCode));
        }
    }
}
