package galritix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.mc.utils.AliBaseError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * Wrap the account authorization service and fulfill request calls remotely.
 * <ul>
 * <li>{@link #init(android.content.Context, AuthCallbacks.AuthStateListener)}
 * Initialize and bind the account service</li>
 * <li>{@link #rebind()}
 * When service disconnected or not bound, caller can call this method to bind service</li>
 * <li>{@link #checkAuthorized(String, AccountListener)}
 * Query remote service for whether authorized.</li>
 * <li>{@link #authorize(String, android.os.Bundle, AccountListener)}
 * Call authorization service to get an authorization code</li>
 * </ul>
 * <p/>
 * Usage: call {@link #init(android.content.Context, AuthCallbacks.AuthStateListener)} to bind
 * authorization service, then call {@link #checkAuthorized(String, AccountListener)} to
 * check authorized state. To get a code, just call method {@link #authorize(String,
 * android.os.Bundle, AccountListener)}
 * <p/>
 * Sample:
 * <pre class="prettyprint">
 * <code>AccountManager manager = AccountManager.getInstance();
 * manager.init(context, authStateListener);
 * manager.checkAuthorized(appkey, accountListener);
 * manager.authorize(appkey, extras, accountListener);</code>
 * </pre>
 */
public class AccountManager {
    public static final String TAG = AccountManager.class.getSimpleName();
    static Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile AccountManager instance;
    private HandlerThread thread = new HandlerThread("AccountThread");

    private Handler handler = null;
    private ThreadPoolExecutor executor;
    volatile IAccountInformation accountInfo;
    AuthCallbacks.AuthStateListener authListener;

    /**
     * Starts the AccountThread first, because the handler needs its looper. Every result is
     * delivered on that thread, not on the main thread.
     */
    private AccountManager () {
        thread.start();
        handler = new AuthResultHandler(this, thread.getLooper());
        executor = ThreadPools.getExecutor();
    }

    /**
     * Double-checked lazy singleton: the lock is taken only while no instance exists yet.
     */
    public static AccountManager getInstance () {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public static void reset () {
    }

    /**
     * Needs appContext, so init() must run before this or rebind().
     */
    private void bindAuthService () {
        ActivityManager activityManager = (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;
        // Looks at no more than 20 running services. If the auth service is not among them, a new
        // connection is made.
        for (ActivityManager.RunningServiceInfo service : activityManager
                .getRunningServices(20)) {
            if ("com.yunos.account.gamebox.authorize.AuthorizeService".equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        // Already connected: reports status 1 straight to the listener and opens no new
        // connection.
        if (serviceRunning && accountInfo != null) {
            if (authListener != null) {
                authListener.onServiceStatus(accountInfo.asBinder(), 1);
            }
        } else {
            // Connects on a new thread so the caller is not blocked.
            new Thread(new ServiceConnectTask(this)).start();
        }
    }

    /**
     * Posts to the AccountThread handler. AuthResultHandler drops the message if the listener or
     * bundle is null.
     */
    public final void dispatchResult (final AccountListener listener,
                               final Bundle bundle) {
        Message message = handler.obtainMessage();
        message.obj = listener;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Stored statically, and read later by ServiceConnectTask.
     */
    public final void init (Context context, AuthCallbacks.AuthStateListener authListener) {
        appContext = context;
        this.authListener = authListener;
        bindAuthService();
    }

    public final void setAccountInfo (IAccountInformation information) {
        accountInfo = information;
    }

    /**
     * Check whether is authorized.
     *
     * @param appKey   sdk application key to be checked
     * @param listener callback when response, receives {@link AccountListener#onStatusChanged(boolean)}
     */
    public final void checkAuthorized (final String appKey,
                                       final AccountListener listener) {
        // Both an empty key and a null key are rejected.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("Appkey is null");
        }

        Bundle bundle = new Bundle();
        // 1001 tells AuthResultHandler to call onStatusChanged.
        bundle.putInt("what", 1001);
        executor.submit(new IsAuthorizedTask(this, listener, bundle, appKey));
    }

    /**
     * Authorization to get an authorization code.
     *
     * @param appKey   sdk application key to be authorized
     * @param extras   extra request data, may be null
     * @param listener callback when response.
     */
    public final void authorize (final String appKey, Bundle extras,
                                 final AccountListener listener) throws RemoteException {
        // The caller's extras bundle is modified: "what" is set to 1000 (which calls
        // onAuthResult). The unchanged reference is also passed on as the request, and it may be
        // null.
        Bundle bundle = null;
        if (extras != null) {
            extras.putInt("what", 1000);
            bundle = extras;
        } else {
            bundle = new Bundle();
            bundle.putInt("what", 1000);
        }
        executor.submit(new AuthorizeTask(this, listener, bundle, appKey, extras));
    }

    /**
     * Blocks the caller for up to 5 seconds. Returns -1 when there is no service, the remote call
     * fails, the wait times out or the wait is interrupted. Synchronized, so only one query runs
     * at a time.
     */
    public final synchronized int getLoginState () {
        FutureTask<Integer> task = new FutureTask<Integer>(new LoginStateTask(this));
        executor.submit(task);
        int state = -1;
        try {
            state = task.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * When service is not connected or disconnected, call this method to rebind. Before calling this
     * method, caller must first call {@link #init(android.content.Context,
     * AuthCallbacks.AuthStateListener)}.
     */
    public final void rebind () {
        LogUtils.d(TAG, "Prepare rebind account service.");
        bindAuthService();
    }

    /**
     * Request to the remote account service; completes with the result bundle.
     */
    abstract class AuthTask extends FutureTask<Bundle> {
        /**
         * Completes only through set(), called from run() or from the remote callback. The
         * callable given to super is never used.
         */
        final AccountListener listener;
        private final Bundle extras;
        final AuthCallbackStub callback;

        public AuthTask (final AccountListener listener, Bundle extras) {
            // FutureTask needs a callable, but run() is overridden, so UnreachableCallable.call()
            // is never invoked.
            super(new UnreachableCallable(AccountManager.this));
            this.listener = listener;
            this.extras = extras;
            this.callback = new AuthCallbackStub();
        }

        public abstract void execute () throws RemoteException;

        /**
         * Called once, when the future completes. It passes the result bundle to the listener on
         * the AccountThread.
         */
        @Override
        protected void done () {
            if (handler == null)
                return;
            try {
                dispatchResult(listener, get());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run () {
            // With no service bound, the task completes with INT_ERROR_AUTH_NO_SERVICE. The
            // request goes under "other" when it is present.
            if (accountInfo == null) {
                Bundle bundle = new Bundle();
                int result = AliBaseError.INT_ERROR_AUTH_NO_SERVICE;
                bundle.putInt("authorize_msg", result);
                bundle.putString("authorize_code", null);
                if (extras != null) {
                    bundle.putInt("what", extras.getInt("what"));
                    bundle.putBundle("other", extras);
                }
                set(bundle);
            }

            // If the remote call fails, the task completes with INT_ERROR_REMOTE_CALL. FutureTask
            // keeps only the first set(), so a result that was already set stays.
            try {
                execute();
            } catch (RemoteException e) {
                Bundle bundle = new Bundle();
                int result = AliBaseError.INT_ERROR_REMOTE_CALL;
                bundle.putInt("authorize_msg", result);
                bundle.putString("authorize_code", null);
                if (extras != null) {
                    bundle.putInt("what", extras.getInt("what"));
                    bundle.putBundle("other", extras);
                }
                set(bundle);
                e.printStackTrace();
            }
        }

        /**
         * The service calls these methods on a binder thread. Each one completes the task, and
         * that triggers done().
         */
        final class AuthCallbackStub extends IAccountCallback.Stub {
            @Override
            public final void getAuthorizeCode (int messageId, String accessToken, Bundle bundle) throws RemoteException {
                // "what" 1000 sends this to onAuthResult. The service's own bundle goes under
                // "other".
                Bundle bundle1 = new Bundle();
                bundle1.putInt("what", 1000);
                bundle1.putInt("authorize_msg", messageId);
                bundle1.putString("authorize_code", accessToken);
                bundle1.putBundle("other", bundle);
                LogUtils.d("auth", "getAuthorizeCode: msg:" + messageId + "  code: " + accessToken);
                set(bundle1);
            }

            @Override
            public final void getAuthorizeStatus (boolean isAuthorized) throws RemoteException {
                // "what" 1001 sends this to onStatusChanged. Only "status" is read.
                Bundle bundle = new Bundle();
                bundle.putInt("what", 1001);
                bundle.putBoolean("status", isAuthorized);
                set(bundle);
            }
        }
    }

    /**
     * Both methods are called on the AccountThread.
     */
    public interface AccountListener {

        void onAuthResult (final int msgId, final String accessToken,
                           Bundle extras);

        void onStatusChanged (boolean isAuthorized);
    }
}
