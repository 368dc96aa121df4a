/*
 * Singleton wrapper around AccountManager. The constructor starts binding the account service, and
 * onServiceStatus stores the resulting IAccountInformation and then checks authorization through
 * AuthCodeListener. onAuthResult stores the access token, finishes init, and starts the user info
 * fetch and cached score submission. The static callback receives init, auth, cancel and logout
 * events, and release clears it. The authorized flag is written here and by both listener classes;
 * isAuthorized blocks on lock until AuthStatusListener fills authResult. Most calls need the
 * service bound (accountInfo non-null); otherwise they trigger a rebind or finish init without
 * auth.
 */
package galritix;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.utils.AliBaseError;

public class AuthManager implements AccountManager.AccountListener, AuthCallbacks.AuthStateListener {
    public static String TAG = "authmanager";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AuthManager instance = null;
    static AuthListenerProxy callback = null;
    private AccountManager accountClient = null;
    private IAccountInformation accountInfo = null;
    BaodianUserInfo userInfo = null;
    boolean authorized = false;
    /**
     * The flag given to the latest requestAuth, replayed by handleAuthAction for an "authorize:"
     * action; it is -1 until requestAuth is first called.
     */
    private int lastAuthFlag = -1;
    /**
     * Guards authResult and the wait in isAuthorized. authResult stays null while a check is
     * pending and becomes a new object once AuthStatusListener answers.
     */
    Object lock = new Object();
    Object authResult = null;
    private AuthManager(Context context) {
        LogUtils.v(TAG, "new authManager");
        accountClient = AccountManager.getInstance();
        accountClient.init(context, this);
    }

    public static AuthManager getInstance(Context context) {
        // Stays false when this call built the instance, because the constructor has just started
        // binding and a rebind would be redundant.
        boolean firstTime = false;
        if (instance == null) {
        	synchronized(AuthManager.class){
        		if(instance == null){
        			instance = new AuthManager(context);
        			firstTime = true;
        		}
        	}
        }
        if (!firstTime && instance != null && instance.accountClient != null && !instance.isBound()) {
            instance.accountClient.rebind();
        }
        return instance;
    }

    /**
     * Resets the AccountManager singleton and drops this instance and the callback, so the next
     * getInstance builds a new manager and binds again.
     */
    public static void release() {
        if (instance != null) {
            if (instance.accountClient != null) {
            	AccountManager.reset();
                instance.accountClient = null;
            }
            instance.accountInfo = null;
            instance = null;
        }
        callback = null;
    }

    public static void setCallback(AuthListenerProxy cb) {
        AuthManager.callback = cb;
    }

    void fetchUserInfo(IGetUserinfoListener listener) {
    	LogUtils.d(TAG, "get userInfo when auth. last = "+  (userInfo == null ? "null": userInfo.getUserNick()));
    	BaodianApi.getAuthClient().requestUserInfo(new UserInfoCallback(this, listener));
    }

    public static void notifyAuthCancel(String from) {
        LogUtils.d(TAG, from + " notify auth cancel");
        if (callback != null) {
            callback.onAuthCancel();
        }
    }

    private void setAuthorized(boolean s) {
        LogUtils.d(TAG, "setAuthroized:"+s);
        authorized = s;
    }

    /**
     * The flag travels in the bundle under "fromFlag"; onAuthResult reads it back and hands it to
     * onAuthSucess. Without a bound service, this only reports init finished.
     */
    final void requestAuthCode(int from) {
        if (null != accountInfo) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("fromFlag", from);
                LogUtils.d(TAG, "get auth code... from: " + from);
                accountClient.authorize(McConfig.getAppKey(), bundle, this);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onInitError("请求账号授权失败");
                }
            }
        } else {
            if (callback != null) {
                if (!callback.isInitFinished()) {
                    LogUtils.e(TAG, "call init finish before service connect. [should never happen]");
                }
                callback.onInitFinish();
            }
        }
    }

    private boolean isBound() {
        return null != accountInfo;
    }

    /**
     * Returns quietly when the service is unbound; otherwise the answer arrives in
     * AuthCodeListener.onStatusChanged.
     */
    private void fetchAuthCode() {
        LogUtils.d(TAG, "getAuthCode");
        if (!isBound()) {
            LogUtils.d(TAG, "AccoutnService was not bound.");
            return;
        }
        String appKey = McConfig.getAppKey();
        accountClient.checkAuthorized(appKey, new AuthCodeListener(this));
    }

    @Override
    public final void onAuthResult(int statusCode, String token, Bundle bundle) {
        LogUtils.d(TAG, "onAuthorizeEnd. statusCode: " + statusCode);
        LogUtils.d(TAG, "onAuthorizeEnd. token len = "+ (token == null ? 0 : token.length()));
        // On success the token is stored before the callbacks run and before submitCachedScores,
        // which does nothing unless BaodianApi.isLoggedIn().
        if (statusCode == AliBaseError.INT_ERROR_AUTH_SUCCESS) {
            UtTracker.reportLoginSuccess();
            // Default flag, used when the service returns no bundle.
            int retFlag = -9999;
            if (null != bundle) {
                retFlag = bundle.getInt("fromFlag");
                LogUtils.d(TAG, "Authorized from:" + retFlag);
            }
            BaodianApi.setAccessToken(token);
            setAuthorized(true);
            if (callback != null) {
                if (!callback.isInitFinished()) {
                    LogUtils.i(TAG, "[2] call init finish with auth code. len = "+ (token == null ? 0 : token.length()));
                }
                callback.onInitFinish();
            }
            if (callback != null) {
                callback.onAuthSucess(retFlag);
            }
            fetchUserInfo(new AuthUserInfoListener(this));
            ScoreCacheDb.getInstance().submitCachedScores();
        } else if (callback != null){
        	if (!callback.isInitFinished()) {
            	LogUtils.e(TAG, "call init finish with auth failed ");
            }
            callback.onInitFinish();
            callback.onAuthError(McConstants.AuthError.toErrorCode(statusCode), AuthErrorMessages.getMessage(statusCode));
        }
    }

    @Override
    public final void onServiceStatus(IBinder service, int statusCode) {
        LogUtils.d(TAG, "binder::" + service + ",status::" + statusCode);
        boolean bindError = false;
        // Status 1 stores the binder interface, and a null interface counts as a bind error.
        // Statuses 2 and 3 drop the interface and count as errors. Status 4 drops it without an
        // error. Any other value leaves accountInfo unchanged.
        switch (statusCode) {
        case 1:
            accountInfo = IAccountInformation.Stub.asInterface(service);
            if (null == accountInfo){
            	bindError = true;
            }
            LogUtils.d(TAG, "start authrozied when service connected");
            accountClient.setAccountInfo(accountInfo);
            break;
        case 2:
        case 3:
            accountInfo = null;
            bindError = true;
            break;
        case 4:
        	accountInfo = null;
        	break;
        default:
            break;
        }
        // A live interface, including one kept from before for an unknown status, triggers an
        // immediate authorization check.
        if (null != accountInfo) {
            fetchAuthCode();
        } else {
        	if(bindError){
        		accountClient.setAccountInfo(null);
        		if(callback != null){
        			callback.onInitError("初始化绑定账号授权服务失败");
        		}
        	}
        }
    }
    
    public final void getUserInfo(IGetUserinfoListener listener) {
		// isAuthorized runs on the caller's thread and may block for up to 5 seconds; only the
		// fetch itself moves to the new thread.
		if (isAuthorized()) {
			new Thread(new GetUserInfoTask(this, listener), "getUserInfo").start();
		} else {
			userInfo = null;
			if (listener != null) {
				listener.onError(AliBaseError.INT_ERROR_NOT_AUTHORIZED);
			}
		}

	}
    
    /**
     * Always logs out first. An action equal to the package name starts a new auth with flag
     * -9998, and "authorize:" plus the package name repeats lastAuthFlag. Anything else, including
     * null, only rechecks authorization.
     */
    public final void handleAuthAction(String action){
		logout();
		if(action != null && action.equals(McConfig.getGlobalContext().getPackageName())){
			requestAuthCode(-9998);
		}else if(action != null && action.equals("authorize:"+ McConfig.getGlobalContext().getPackageName())){
			requestAuthCode(lastAuthFlag);
		}else{
			fetchAuthCode();
		}
	}
    
    /**
     * Notifies onAuthSucess with the given flag only when the blocking check returns true.
     */
    public final boolean checkAuthAndNotify(int authFlag) {
        boolean authRet = isAuthorized();
        if (authRet && AuthManager.callback != null) {
            AuthManager.callback.onAuthSucess(authFlag);
        }
        return authRet;
    }

    /**
     * Returns -1 while unbound, after starting a rebind; the caller must ask again later.
     */
    public final int getLoginState() {
        int loginStatus = -1;
        if (!isBound()) {
            accountClient.rebind();
        } else {
            loginStatus = accountClient.getLoginState();
            LogUtils.v(TAG, "getLoginState ========= " + loginStatus);
        }
        return loginStatus;
    }

    public final void requestAuth(int authFlag) {
    	this.lastAuthFlag = authFlag;
        requestAuthCode(authFlag);
    }

    /**
     * Synchronized, so only one check waits at a time. When unbound, it starts a rebind and
     * returns false at once. Otherwise it clears authResult, asks the service, and waits on lock.
     * On timeout or interrupt it returns whatever authorized last held.
     */
    public final synchronized boolean isAuthorized() {
        boolean authRet = false;
        long start = System.currentTimeMillis();
        if (!isBound()) {
            accountClient.rebind();
            authRet = false;
        } else {
        	authResult = null;
        	String appKey = McConfig.getAppKey();
            accountClient.checkAuthorized(appKey, new AuthStatusListener(this));
            // waits up to 5 seconds for AuthStatusListener to report the status
            synchronized(lock){
            	// Skips the wait when the listener already answered between checkAuthorized and
            	// this block; otherwise the notify would be missed and the full 5 seconds spent.
            	if(authResult == null){
            		try{
            			lock.wait(5000);
            		}catch(InterruptedException e){
            			LogUtils.e(TAG, "wait auth result Interrupted.");
            			e.printStackTrace();
            		}
            	}
            	authRet = authorized;
            }
        }
        LogUtils.d("authmanager", "check isAuth: " + authRet + ", time = "
                + (System.currentTimeMillis() - start));
        return authRet;
    }

    public final BaodianUserInfo getCachedUserInfo() {
        return userInfo;
    }

    /**
     * Answers from checkAuthorized go to the AuthCodeListener or AuthStatusListener passed with
     * each call, so this instance ignores status changes.
     */
    @Override
    public final void onStatusChanged(boolean status) {
    	
    }

    public final void logout() {
        // onLogout fires only if the user was authorized before. userInfo is cleared after the
        // callback, so the callback can still read getCachedUserInfo.
        boolean logined = authorized;
        setAuthorized(false);
        BaodianApi.setAccessToken(null);
        UtTracker.clearSession();
        LogUtils.d(TAG, "reset userInfo when logout. last = "+  (userInfo == null ? "null": userInfo.getUserNick()));
        if(logined && callback != null){
        	callback.onLogout();
        }
        userInfo = null;
    }
}
