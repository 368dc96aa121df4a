/*
 * Sits between an SDK's auth and init callbacks and the caller's listeners. Error, success and
 * logout events go to the optional auth listener and are also broadcast through AuthNotifier
 * whether or not a listener is set. Cancel goes only to the auth listener. Init events reach the
 * optional init listener at most once.
 */
package galritix;

import com.de.aligame.api.IAuthListener;
import com.de.aligame.api.IInitListener;
import com.taobao.de.aligame.http.utils.LogUtils;

public final class AuthListenerProxy implements IAuthListener, IInitListener {
    /**
     * One latch is shared by both init callbacks, and nothing here resets it, so a proxy reports
     * init once.
     */
    private boolean initFinished = false; // 是否初始化结束
    private IInitListener initListener = null;
    private IAuthListener authListener = null;

    public AuthListenerProxy(IInitListener initListener,
            IAuthListener authListener) {
        this.initListener = initListener;
        this.authListener = authListener;
    }

    public final boolean isInitFinished() {
        return initFinished;
    }

    @Override
    public final void onAuthCancel() {
        if (authListener != null) {
            LogUtils.v("authmanager", "=====onCancel=====");
            authListener.onAuthCancel();
        }
    }

    @Override
    public final void onAuthError(int errorCode, String errorDesc) {
        if (authListener != null) {
            LogUtils.v("authmanager", "=====onAuthError===== " + errorCode + ", " + errorDesc);
            authListener.onAuthError(errorCode, errorDesc);
        }
        // This broadcast runs even when no auth listener was given.
        AuthNotifier.notifyAuthError(errorCode, errorDesc);
    }

    @Override
    public final void onAuthSucess(int state) {
        if (authListener != null) {
            LogUtils.v("authmanager", "=====onAuthSucess===== " + state);
            authListener.onAuthSucess(state);
        }
        AuthNotifier.notifyAuthSuccess(state);
    }

    @Override
    public final void onInitError(String errorDesc) {
        // For example, onInitFinish followed by onInitError delivers only the finish, and the
        // later error is not even logged.
        if (!initFinished) {
            initFinished = true;
            LogUtils.v("authmanager", "=====onInitError===== " + errorDesc);
            if (initListener != null) {
                initListener.onInitError(errorDesc);
            }
        }
    }

    @Override
    public final void onInitFinish() {
        if (!initFinished) {
            initFinished = true;
            LogUtils.v("authmanager", "=====onInitFinish=====");
            if (initListener != null) {
                initListener.onInitFinish();
            }
        }
    }

    @Override
    public final void onLogout() {
        if (authListener != null) {
            LogUtils.v("authmanager", "=====onLogout=====");
            authListener.onLogout();
        }
        AuthNotifier.notifyLogout();
    }
}
