/*
 * Runs a login or account switch for a caller and closes once the outcome is known. initLayout
 * reads the intent extras and registers with AuthNotifier and a login broadcast receiver; onCreate
 * then records whether a user was already logged in. The first onResume launches login, and each
 * later onResume polls AuthManager on a background thread once per second. authChecking is shared
 * by onResume, the poll loop and finishAuth; every auth callback and both end states of the poll
 * loop close the activity through finishAuth.
 */
package com.yunos.tv.baodian.common;

import galritix.AccountLoginReceiver;
import galritix.AuthManager;
import galritix.AuthNotifier;
import galritix.LoginManager;
import galritix.PaymentFlow;
import galritix.LoadingDialog;
import galritix.ResourceUtils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.de.aligame.api.IAuthListener;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.global.McConfig;

/**
 * 启动登录或切换账号，回到前台后轮询检查授权结果.
 */
public class AuthWrapperActivity extends ConsumeBaseActivity implements IAuthListener {
	/**
	 * Login state seen at creation. The poll loop clears it once a check finds no authorization,
	 * so a later success is not treated as the same login.
	 */
	private boolean wasLoggedIn = false;
	
    private String logTag = getClass().getSimpleName();
    private int loginFrom = 0;
    private String loginType = null;
    /**
     * False until the first onResume starts login. It stays true while a poll thread runs and is
     * cleared only by finishAuth, which also ends the poll loop.
     */
    private boolean authChecking = false;
    private BroadcastReceiver loginReceiver = new AccountLoginReceiver();

    final class LoginAuthTask implements Runnable {
        int fromType = 0;

        public LoginAuthTask(int type) {
            fromType = type;
        }


        public final void run() {
            AuthManager.getInstance(AuthWrapperActivity.this).requestAuth(fromType);
        }

    }
    
    private boolean isChangeAccount() {
    	return loginType.equals("ali_tv_extra_login_type_change");
    }
    
    /**
     * Any type other than the change value, including a missing one, becomes the login type, so
     * isChangeAccount never sees null after this runs. onNewIntent calls it again so a reused
     * instance picks up new extras.
     */
    private void readLoginParams() {
    	loginFrom = getIntent().getIntExtra("ali_tv_extra_login_from", 0);
    	loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
    	if (null == loginType || !loginType.equals("ali_tv_extra_login_type_change")) {
    		loginType = "ali_tv_extra_login_type_login";
    	}
    	// Only the -9996 source keeps the inherited top-activity check enabled for this screen.
    	shouldCheck = loginFrom == -9996;
    }
    private CheckAuthTask checkTask = null;
    private void cancelCheckTask() {
    	if (checkTask != null) {
    		checkTask.cancel();
    		checkTask = null;
    	}
    }

    /**
     * Polls isAuthorized about once per second while authChecking is true. The first success
     * closes the activity. Example: unauthorized at checks 1 to 3 sleeps each time, and the fourth
     * failure unregisters, notifies cancel and finishes.
     */
    final class CheckAuthTask implements Runnable {
        private int checkCount = 0;
        private boolean canceled = false;

        private synchronized boolean isCanceled() {
            return canceled;
        }

        /**
         * checkCount is also pushed far negative, so a pending increment cannot reach the limit of
         * 4.
         */
        private synchronized void cancel() {
            this.checkCount = -100;
            this.canceled = true;
        }

        public final void run() {
            while (authChecking) {
                boolean authorized = AuthManager.getInstance(AuthWrapperActivity.this).isAuthorized();

                LogUtils.d("authmanager", "wrapper check auth. checkCnt = " + checkCount + ". " + authorized);

                // Cancellation is checked after the query, so a cancelled task still makes one
                // isAuthorized call before it leaves.
                if (isCanceled()) {
                    LogUtils.i("authmanager", "check auth is canceled");
                    break;
                } else {
                    if (!authorized) {
                    	wasLoggedIn = false;
                        checkCount++;

                        if (checkCount >= 4) {
                            AuthNotifier.unregister(logTag, true);
                            AuthManager.getInstance(AuthWrapperActivity.this);
                            AuthManager.notifyAuthCancel("authwrapper");
                            finishAuth();
                        } else {
                            try {
                                Thread.sleep(1000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } else {
                    	// Authorized after a change-account request while the user was already
                    	// logged in, with no failed check in between: the caller gets a cancel
                    	// before the activity closes.
                    	boolean sameLogin = wasLoggedIn && isChangeAccount();
                        if (sameLogin) {
                            AuthNotifier.unregister(logTag, true);
                            AuthManager.getInstance(AuthWrapperActivity.this);
                            AuthManager.notifyAuthCancel("authwrapper");
                        }
                        finishAuth();
                    }
                }
            }
        }
    }
    
	@Override
	public final void initViews() {
	}

	@Override
	public final void bindListeners() {
		AuthNotifier.register(logTag, this, true);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yunos.account.action.LOGIN_BROADCAST");
		registerReceiver(loginReceiver, filter);
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void readParams() {
		readLoginParams();
	}
    
    @Override
    public final void onPaymentAbort() {
    	PaymentFlow.paying = true;
    	AuthNotifier.notifyAuthCancel();
    }
    
    /**
     * Common exit for every outcome; clearing authChecking first stops any poll loop that is still
     * running.
     */
    private void finishAuth() {
    	authChecking = false;
    	dismissLoading();
    	finish();
    }

	@Override
	public void onAuthCancel() {
		finishAuth();
	}

	@Override
	public void onAuthError(int code, String errorMsg) {
		finishAuth();
	}

	@Override
	public void onAuthSucess(int code) {
		finishAuth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout("ali_de_bd_activity_auth_warpper", savedInstanceState);
		wasLoggedIn = LoginManager.getInstance().isLoggedIn();
	}

	@Override
	protected void onDestroy() {
		AuthNotifier.unregister(logTag, true);
		try {
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onLogout() {
		finishAuth();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        readLoginParams();
    }

	@Override
	protected void onPause() {
		cancelCheckTask();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// A true flag here means login was already launched and the user has come back, so its
		// result is checked behind a non-cancelable loading dialog.
		if (authChecking) {
			if (authChecking) {
				LoadingDialog loadingView = showLoading(this, ResourceUtils.getString(this, "ali_de_bd_string_check_auth_result"));
				if (loadingView != null) {
					loadingView.setCancelable(false);
				}
                cancelCheckTask();
                checkTask = new CheckAuthTask();
                new Thread(checkTask, "wrapper check auth").start();
			}
		}
		else {
			// Set before launching, so the return to this activity takes the polling branch.
			authChecking = true;
			if (isChangeAccount()) {
				LogUtils.v("authmanager", "start change account");
				Intent intent = new Intent();
			    // Account switching uses the account app's login screen, started from the global
			    // context in a new task; without a global context nothing is started.
			    intent.setClassName("com.yunos.account", "com.yunos.account.AccountLoginIndex");
			    intent.putExtra("game", true);
			    intent.putExtra("force_login", true);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    if (McConfig.getGlobalContext() != null) {
			    	intent.putExtra("from", McConfig.getGlobalContext().getPackageName());
			    	McConfig.getGlobalContext().startActivity(intent);
			    }
			}
			else {
				int from = loginFrom;
				LogUtils.v("authmanager", "start loginAuth from = " + from);
				LoginAuthTask loginAuthTask = new LoginAuthTask(from);
				new Thread(loginAuthTask).start();
			}
		}
		super.onResume();
	}
}
