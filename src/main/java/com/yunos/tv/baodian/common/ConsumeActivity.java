/*
 * Runs a full-screen checkout that spends an in-app point balance. startConsume passes it a token
 * string, which it parses into tokenBean, and it then loads the user's info before offering one or
 * more pay choices: balance, loan, an external pay client or coins. A chosen type goes through
 * onPayTypeSelected to one of three places: a second-confirmation view, consumeBaodian with its
 * child-lock check, or an order for the external pay client. Every outcome ends in showPayResult,
 * which fills the result view and reports success or failure to the static callback. The flags
 * processing, resultShown, verificationShown and closeShown decide what the back key does. Static
 * helpers that take the activity as an argument let outside code, such as the listeners built with
 * this, read and change private state.
 */
package com.yunos.tv.baodian.common;

import galritix.LoanCancelListener;
import galritix.AlipayOrderCallback;
import galritix.ApiClient;
import galritix.AligameServiceHolder;
import galritix.AmountFormatter;
import galritix.AuthCallbackListener;
import galritix.AuthManager;
import galritix.AuthNotifier;
import galritix.ChildLockReceiver;
import galritix.CommonConfig;
import galritix.BaodianConsumeCallback;
import galritix.BackCancelListener;
import galritix.ConsumeExitListener;
import galritix.ErrorDialogBuilder;
import galritix.ErrorDialogInfo;
import galritix.ErrorMessages;
import galritix.GiveUpPayDialog;
import galritix.LoanListener;
import galritix.LoanProtocolDialog;
import galritix.PayChoice;
import galritix.PayMethodListener;
import galritix.PayRequest;
import galritix.PayReportListener;
import galritix.ProtocolResultListener;
import galritix.ReportCallbackAdapter;
import galritix.ResourceUtils;
import galritix.SdkConfigManager;
import galritix.Stoppable;
import galritix.UiHandler;
import galritix.UserInfoListener;
import galritix.UtTracker;
import galritix.VerificationListener;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.de.aligame.api.IAuthListener;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.tvservice.ConsumeType;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.view.BdPayCloseView;
import com.yunos.tv.baodian.view.BdPayCommonDialogView;
import com.yunos.tv.baodian.view.BdPayCommonView;
import com.yunos.tv.baodian.view.VerificationCodeView;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.AliTVPayResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 宝点消费，对外代理 <br>
 * 支付流程 <br>
 * 1、读取跳转参数 <br>
 * 2、第一次读取用户信息进行支付 <br>
 */

public class ConsumeActivity extends ConsumeBaseActivity implements
		DialogInterface.OnDismissListener, AliTVPayClient.IPayCallback {
	/**
	 * Receives the outcome. onPayResult(true) fires only when showPayResult gets dialog code 200,
	 * and onPayResult(false) fires for any other code. onExit carries "HOME" on abort, or a fixed
	 * reason when the pay client reports a cancel.
	 */
	public interface PayCallback {
		void onPayResult(boolean success);

		void onExit(String reason);
	}

	/**
	 * Set only in initData, and only once the network check passes. Every request in this class
	 * goes through it.
	 */
	private ApiClient payService;
	private TokenBean tokenBean;
	private BaodianUserInfo userInfo;
	/**
	 * Order returned for coin payment. It is written and read only through the static setCoinOrder
	 * and getCoinOrder helpers.
	 */
	private ConsumeResponse.CoinConsumeOrder coinOrder;

	/**
	 * Child-lock content provider. checkParentControlState queries its "item" path to read the
	 * islock column.
	 */
	private static Uri childLockUri = Uri
			.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock");

	// UI成员
	private BdPayCommonView consumeView;
	/**
	 * Each of these views is found by resource name in initViews. Only one of the consume, result
	 * and second-confirm panels is made visible at a time.
	 */
	private BdPayCommonView resultView;
	private BdPayCommonView secondConfirmView;
	private BdPayCloseView closeView;
	private VerificationCodeView verificationView;
	private BdPayCommonDialogView dialogView;

	/**
	 * Set from tokenBean.getDebt() in showPaymentMethod and passed to the external-pay choice.
	 */
	private int depositAmount;
	private int consumeAmount; // 本次消费数额
	private String payType;
	private String tokenInfo;
	private int balance; // 用户宝点余额
	/**
	 * Amount still owed after the balance, worked out as consumeAmount - balance. For example, 100
	 * - 20 = 80. The "Alipay" path refuses to order when it is not above zero.
	 */
	private int payAmount; // 支付宝支付数额
	private String title;
	/**
	 * True while the result view is up. dispatchKeyEvent then leaves every key to the superclass.
	 */
	private boolean resultShown = false;
	/**
	 * Static, so it is shared by every instance and replaced on each startConsume call.
	 */
	private static PayCallback sCallback;
	private boolean verificationShown;
	private boolean closeShown;
	/**
	 * Set while a request is in flight. A second selection then only shows the loading text, and
	 * the back key aborts instead of offering the give-up dialog.
	 */
	private boolean processing = false; // 标记支付过程
	/**
	 * Request last shown by showPaymentMethod. onPayTypeSelected reads its autoPayment flag to
	 * pick the loan confirmation text.
	 */
	private PayRequest paymentRequest;

	// 回调接口
	private ReportCallbackAdapter payCallback = new ReportCallbackAdapter(
			new PayReportListener(this));

	/**
	 * These listeners are built with this activity. Results that arrive on other threads must
	 * reach the UI through uiHandler.
	 */
	private VerificationCodeView.OnCodeInputListener verificationListener = new VerificationListener(this);
	private BroadcastReceiver childLockReceiver = new ChildLockReceiver(this);
	private Handler uiHandler = new UiHandler(this);
	private IAuthListener authListener = new AuthCallbackListener(this);
	private LoanProtocolDialog.ResultListener protocolListener = new ProtocolResultListener(this);
	/**
	 * Starts empty and is overwritten by onProtocolConfirmed with the dialog's result string.
	 */
	private String protocolResult = "";
	private PayChoice.PayChoiceListener payMethodListener = new PayMethodListener(
			this);
	private Stoppable loanListener = new LoanListener(this);
	private Stoppable loanCancelListener = new LoanCancelListener(this);

	/**
	 * 外部接口
	 * @param context
	 * @param tokenInfo
	 * @param title
	 * @param callback
	 */
	public static void startConsume(Context context, String tokenInfo, String title, PayCallback callback) {
		// 1、读取 baodianToken
		if (TextUtils.isEmpty(tokenInfo)) {
			// An empty or null token throws before the callback is stored, so the earlier
			// sCallback stays in place.
			throw new NullPointerException("consumeToken is null");
		}
		// 2、赋值
		sCallback = callback;

		// The new-task flag lets a non-activity context start this screen.
		Intent intent = new Intent(context, ConsumeActivity.class);
		intent.putExtra("tokenInfo", tokenInfo);
		if (!TextUtils.isEmpty(title)) {
			// Titles are capped at 10 characters: a 14-character title keeps its first 10. An
			// empty title falls back to a string resource.
			if (title.length() > 10) {
				title = title.substring(0, 10);
			}
		} else {
			title = ResourceUtils.getString(context,
					"ali_de_bd_string_consume_item_title");
		}

		intent.putExtra("title", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The static accessors below take the activity explicitly, so code outside the class can reach
	 * its private fields and methods.
	 */
	public static ConsumeResponse.CoinConsumeOrder setCoinOrder(ConsumeActivity host, ConsumeResponse.CoinConsumeOrder order) {
		host.coinOrder = order;
		return order;
	}

	public static ConsumeResponse.CoinConsumeOrder getCoinOrder(ConsumeActivity host) {
		return host.coinOrder;
	}

	public static VerificationCodeView.OnCodeInputListener getVerificationListener(ConsumeActivity host) {
		return host.verificationListener;
	}

	public static VerificationCodeView getVerificationView(ConsumeActivity host) {
		return host.verificationView;
	}

	public static BdPayCommonDialogView getDialogView(ConsumeActivity host) {
		return host.dialogView;
	}

	public static BdPayCloseView getCloseView(ConsumeActivity host) {
		return host.closeView;
	}

	public static BdPayCommonView getSecondConfirmView(ConsumeActivity host) {
		return host.secondConfirmView;
	}

	public static BdPayCommonView getConsumeView(ConsumeActivity host) {
		return host.consumeView;
	}

	public static Stoppable getLoanCancelListener(ConsumeActivity host) {
		return host.loanCancelListener;
	}

	public static int getBalance(ConsumeActivity host) {
		return host.balance;
	}

	public static String getProtocolResult(ConsumeActivity host) {
		return host.protocolResult;
	}

	public static String getTokenInfo(ConsumeActivity host) {
		return host.tokenInfo;
	}

	public static String getPayType(ConsumeActivity host) {
		return host.payType;
	}

	/**
	 * Both getCallback and currentCallback return the same static field.
	 */
	public static PayCallback getCallback() {
		return sCallback;
	}

	public static PayCallback currentCallback() {
		return sCallback;
	}

	/**
	 * Returns the value it stored, so a caller can use it inline.
	 */
	public static boolean setProcessing(ConsumeActivity host, boolean processing) {
		host.processing = processing;
		return processing;
	}

	public static boolean setCloseShown(ConsumeActivity host, boolean closeShown) {
		host.closeShown = closeShown;
		return closeShown;
	}

	public static boolean isProcessing(ConsumeActivity host) {
		return host.processing;
	}

	/**
	 * Reloads with the flag false. In onUserInfoLoaded, that flag leads to the success panel
	 * rather than the pay-choice panel.
	 */
	public static void reloadUserInfo(ConsumeActivity host) {
		host.loadUserInfo(false);
	}

	/**
	 * Always returns false, which is the value it just stored.
	 */
	public static boolean clearVerificationShown(ConsumeActivity host) {
		host.verificationShown = false;
		return false;
	}

	public static void noop() {
	}

	public static void onPayFailed(ConsumeActivity host, String reason) {
		host.showPayFailed(reason);
	}

	public static void showMessage(ConsumeActivity host, String message) {
		host.showPayMessage(message);
	}

	public static void showPaymentPanel(ConsumeActivity host) {
		host.showPaymentMethod();
	}

	public static void showSuccessPanel(ConsumeActivity host) {
		host.showPaySuccess();
	}

	public static boolean isAutoPayment(ConsumeActivity host) {
		return host.isAutoPaymentEnabled();
	}

	/**
	 * The verification result arrives on payCallback, the same adapter used by sendPayAuthCode and
	 * cancelLoan.
	 */
	public static void submitVerificationCode(ConsumeActivity host, String token, String code) {
		host.payService.checkPayAuthCode(token, code, host.payCallback);
	}

	/**
	 * 用户信息读取完毕，在主线程中显示支付方式或支付结果
	 */
	public static void onUserInfoLoaded(ConsumeActivity host, boolean doShowPaymentMethod, BaodianUserInfo info) {
		// The loading indicator is dismissed before the thread check, on whatever thread delivers
		// the result.
		host.dismissLoading();
		// A null info keeps any user info loaded earlier instead of clearing it.
		if (info != null) {
			host.userInfo = info;
		}
		// View work must run on the main thread. Otherwise message 1, with the boolean flag as
		// obj, is posted to uiHandler.
		if (isMainThread()) {
			if (doShowPaymentMethod) {
				host.showPaymentMethod();
			} else {
				host.showPaySuccess();
			}
		} else {
			Message message = host.uiHandler.obtainMessage(1);
			message.obj = doShowPaymentMethod;
			host.uiHandler.sendMessage(message);
		}
	}

	/**
	 * 安排界面线程显示支付失败
	 */
	public static void postPayFailed(ConsumeActivity host, String reason) {
		if (isMainThread()) {
			host.showPayFailed(reason);
		} else {
			// Off the main thread the reason rides as obj in message 2 to uiHandler.
			Message message = host.uiHandler.obtainMessage(2, reason);
			host.uiHandler.sendMessage(message);
		}
	}

	/**
	 * 家长锁验证结果
	 */
	public static void onChildLockResult(ConsumeActivity host, String result) {
		// Case-insensitive. "success" and "unknown" both dismiss loading and reload user info, and
		// "fail" shows the failure panel. Any other value is ignored, and a null result throws.
		if (!result.equalsIgnoreCase("success") && !result.equalsIgnoreCase("unknown")) {
			if (result.equalsIgnoreCase("fail")) {
				host.dismissLoading();
				host.showPayFailed((String) null);
			}
		} else {
			host.dismissLoading();
			host.loadUserInfo(false);
		}
	}

	/**
	 * 用户选择了支付方式
	 */
	public static void onPayTypeSelected(ConsumeActivity host, String payType) {
		// The click is reported before validation, so an unknown type is still tracked.
		UtTracker.reportPayTypeClick(host.tokenBean.getToken(), payType, "" + host.getDepositBalance());
		// The type must be non-empty and listed in PayChoice.payTypes. Otherwise the no-pay-method
		// error is shown.
		if (!TextUtils.isEmpty(payType) && PayChoice.payTypes.contains(payType)) {
			host.payType = payType;
			// checkNetwork shows its own no-network result when it fails, so a false return needs
			// no further handling here.
			if (host.checkNetwork()) {
				// A selection made while a request is running only shows the loading text again.
				// No second request is sent.
				if (host.processing) {
					host.showLoading(host, ResourceUtils.getString(host, "ali_de_bd_string_progress_paying"));
				} else {
					// processing is set and the buttons are locked before any branch runs. The
					// result, failure and second-confirm paths clear processing again.
					host.processing = true;
					BdPayCommonView.lockButtons();
					if ("Alipay".equals(payType)) {
						if (host.checkNetwork()) {
							// The external-pay order needs a positive payAmount and a token. The
							// user nick is sent as null when user info never loaded.
							if (host.payAmount > 0 && !TextUtils.isEmpty(host.tokenBean.getToken())) {
								host.showLoading(host, ResourceUtils.getString(host, "ali_de_bd_string_progress_paying"));
								host.payService.requestChargeAndConsume(host.payAmount, host.tokenBean.getToken(),
										null == host.userInfo ? null : host.userInfo.getUserNick(), new AlipayOrderCallback(host));
							} else {
								host.showPayResult(ErrorDialogBuilder.buildErrorDialog(host, 201,
										host.getStringById("ali_de_bd_string_consume_params_error"), null, false, false));
							}
						}
					} else if (host.checkNetwork()) {
						if (host.tokenBean != null && !TextUtils.isEmpty(host.tokenBean.getToken())) {
							LogUtils.d("consume", "ShowCreditProtocal:::" + host.paymentRequest.autoPayment
									+ " patytype:" + payType);
							// The coin type opens a second confirmation built with dialog code
							// 2008 and the coin amount, rather than consuming at once.
							if (host.paymentRequest != null
									&& payType.equalsIgnoreCase(ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue())) {
								host.showSecondConfirm(ErrorDialogBuilder.buildErrorDialog(host, 2008,
										String.format(host.getStringById("ali_de_bd_string_consume_extra_pay_tao_title"),
												Integer.valueOf(host.tokenBean.getSnsConsume())), "", false, false));
							} else if (payType.equals(ConsumeType.PAY_BTN_TYPE_LOAN.getValue())) {
								String loanTitle = String.format(host.getStringById("ali_de_bd_string_consume_loan_title"),
										AmountFormatter.formatAmount(host.consumeAmount));
								// With auto payment on, the protocol page is tracked, and the tip
								// text depends on the SDK's auto-pay switch. The true argument
								// differs from the other confirm dialog.
								if (host.paymentRequest.autoPayment) {
									UtTracker.showConfirmProtocolPage(host.tokenInfo);
									host.showSecondConfirm(ErrorDialogBuilder.buildErrorDialog(host, 2007, loanTitle,
											SdkConfigManager.getInstance().isAutoPaySwitchOn()
													? host.getStringById("ali_de_bd_string_consume_loan_first_tips")
													: host.getStringById("ali_de_bd_string_consume_first_loan_before_auto_payment"),
											true, false));
								} else {
									String loanTips = SdkConfigManager.getInstance().isAutoPaySwitchOn()
											? host.getStringById("ali_de_bd_string_consume_loan_date")
											: host.getStringById("ali_de_bd_string_consume_loan_before_auto_payment");
									Object[] formatArgs = new Object[1];
									// The deadline string is parsed as epoch milliseconds and
									// formatted as year, month and day in the default locale. A
									// non-numeric value throws NumberFormatException.
									long deadline = Long.valueOf(host.tokenBean.getDeadline());
									formatArgs[0] = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
											.format(new Date(deadline));
									host.showSecondConfirm(ErrorDialogBuilder.buildErrorDialog(host, 2007, loanTitle,
											String.format(loanTips, formatArgs), false, false));
								}
							} else {
								// Any other listed type consumes straight away, going through the
								// child-lock check.
								host.consumeBaodian(payType, false);
							}
						} else {
							host.showPayResult(ErrorDialogBuilder.buildErrorDialog(host, 201,
									host.getStringById("ali_de_bd_string_consume_params_error"), null, false, false));
						}
					}
				}
			}
		} else {
			host.showPayResult(ErrorDialogBuilder.buildErrorDialog(host, 0,
					host.getStringById("ali_de_bd_string_consume_no_pay_method_error"),
					host.getStringById("ali_de_bd_string_consume_params_error"), false, false));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class inflates the named layout. initViews, readParams and initData are
		// overrides it defines.
		super.initLayout("ali_de_bd_activity_consume", savedInstanceState);
		// 注册家长锁广播
		try {
			// The child-lock broadcast receiver is registered here and unregistered in onDestroy.
			// Both calls sit in try/catch so a failure only logs a stack trace.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION");
			registerReceiver(childLockReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void initViews() {
		this.consumeView = (BdPayCommonView) findViewById(ResourceUtils
				.getResourceId(this, "consume", "id"));
		this.resultView = (BdPayCommonView) findViewById(ResourceUtils
				.getResourceId(this, "result", "id"));
		this.secondConfirmView = (BdPayCommonView) findViewById(ResourceUtils
				.getResourceId(this, "second_confirm", "id"));
		this.closeView = (BdPayCloseView) findViewById(ResourceUtils
				.getResourceId(this, "close", "id"));
		this.verificationView = (VerificationCodeView) findViewById(ResourceUtils
				.getResourceId(this, "verification", "id"));
		this.dialogView = (BdPayCommonDialogView) findViewById(ResourceUtils
				.getResourceId(this, "common_dialog", "id"));
	}

	@Override
	public final void bindListeners() {
	}

	@Override
	public final void readParams() {
		// 读取Intent参数
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消监听
		AuthNotifier.unregister("consumeAct", false);
		UtTracker.updateToken(null);
		try {
			unregisterReceiver(childLockReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so readIntentExtras re-parses the new
		// token and title.
		setIntent(intent);
		readIntentExtras();
	}

	private void readIntentExtras() {
		tokenInfo = getIntent().getStringExtra("tokenInfo");
		// consumeAmount is taken from the parsed token's consume quantity. showPaymentMethod
		// refreshes it later.
		tokenBean = TokenBean.buildFromStr(tokenInfo);
		title = getIntent().getStringExtra("title");
		consumeAmount = tokenBean.getConsumeQuantity();
	}

	@Override
	public final void initData() {
		// Offline, the no-network result is already shown and payService stays unset.
		if (!checkNetwork()) {
			return;
		}
		// 获取支付服务
		payService = (ApiClient) AligameServiceHolder.getInstance()
				.getService();
		// A valid token starts loading user info with the flag set to show the pay choices.
		// Otherwise the token's error code picks the message.
		if (tokenBean.isAvailable()) {
			loadUserInfo(true);
		} else {
			TokenBean token = tokenBean;
			String errKey = "UNKNOWN_ERROR";
			// With no error code, "UNKNOWN_ERROR" is used. A code with no message text also falls
			// back to that message.
			if (token != null && !TextUtils.isEmpty(token.getErrCode())) {
				errKey = token.getErrCode();
				LogUtils.d("consume", "handleTokenError errKey::" + errKey);

			}
			String errMessage = ErrorMessages.getMessage(errKey);
			if (TextUtils.isEmpty(errMessage)) {
				errMessage = ErrorMessages.getMessage("UNKNOWN_ERROR");
			}
			// Two error codes get their own dialog codes, 32 and 2005. Every other error uses 64.
			if ("USER_NOT_BOUND_PAY_ACCOUNT".equals(errKey)) {
				showPayResult(ErrorDialogBuilder.buildErrorDialog(this,
						32, errMessage, null,false, false));
			} else if ("USER_UNENABLED_EXCESSIVE".equals(errKey)) {
				showPayResult(ErrorDialogBuilder.buildErrorDialog(
						this,2005, errMessage, null, false,
						false));
			} else {
				showPayResult(ErrorDialogBuilder.buildErrorDialog(
						this, 64,errMessage, null, false,
						false));
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * 启动Intent
	 * 
	 * @param intent
	 */
	private void launchIntent(Intent intent) {
		// Clears the base-class paymentPending flag before leaving for another screen. onResume
		// sets it true again.
		paymentPending = false;

		startActivity(intent);
	}

	/**
	 * 显示借款协议
	 */
	public final void showLoanProtocol() {
		UtTracker.reportConfirmProtocolClick("look_protocol", tokenInfo);
		UtTracker.showCheckProtocolPage(tokenInfo);
		// The dialog reports back through protocolListener. It is given the token's consume
		// quantity and the current user info.
		LoanProtocolDialog dialog = new LoanProtocolDialog(this, this.protocolListener,
				"http://m.pay-service.example/baodian_xy_tv.html", // 借款协议H5
				ResourceUtils.getString(this,
						"ali_de_bd_string_consume_loan_protocol"),
				ResourceUtils.getString(this,
						"ali_de_bd_string_consume_loan_agree"));
		dialog.setPayState(tokenBean.getConsumeQuantity(), this.userInfo);

		dialog.show();
	}

	/**
	 * 启动家长锁设置页
	 */
	public final void validateChildLock() throws ActivityNotFoundException {
		// Opens the child-lock validation screen with type 3. consumeBaodian uses type 1 for the
		// same screen.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("com.yunos.tv.childlock",
				"com.yunos.tv.childlock.activity.ValidateLockActivity"));
		intent.putExtra("type", 3);
		launchIntent(intent);
	}

	/**
	 * 宝点支付
	 */
	public final synchronized void consumeBaodian(String payType, boolean skipLockCheck) {
		// synchronized keeps two callers from interleaving the flag update and the request.
		LogUtils.d("consume", "consumeBaodian payType::" + payType);
		processing = true;
		// Short-circuit order matters. The lock provider is queried, and the check reported, only
		// for types other than "Alipay". skipLockCheck is tested last.
		if (!"Alipay".equals(payType) && !checkParentControlState() && !skipLockCheck) {
			// 家长锁开启，先进行验证
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.yunos.tv.childlock",
					"com.yunos.tv.childlock.activity.ValidateLockActivity"));
			intent.putExtra("type", 1);
			launchIntent(intent);
		} else {
			showLoading(this, ResourceUtils.getString(this, "ali_de_bd_string_progress_paying"));
			payService.requestConsume(tokenBean.getToken(), ConsumeType.fromValue(payType),
					null == userInfo ? null : userInfo.getUserNick(), new BaodianConsumeCallback(this));
		}
	}

	/**
	 * 借款协议处理结果
	 */
	public final void onProtocolConfirmed(String result) {
		// Stored even when auto payment is off, so getProtocolResult always returns the latest
		// choice.
		protocolResult = result;
		// With auto payment, both known results request a verification code. Any other result only
		// sets verificationShown. Without auto payment, the stored payType is consumed.
		if (isAutoPaymentEnabled()) {
			UtTracker.reportConfirmProtocolClick("agree", tokenInfo);
			UtTracker.reportCreditSaleOpen(tokenInfo, result);
			verificationShown = true;
			if (result.equals("confirm_protocol")) {
				requestVerificationCode();
			} else if (result.equals("check_protocol")) {
				requestVerificationCode();
			}
		} else {
			consumeBaodian(payType, false);
		}
	}

	@Override
	protected void onResume() {
		// The auth listener is live only between onPause and the next onResume, while another
		// screen such as the pay client or the child lock is on top.
		paymentPending = true;
		AuthNotifier.unregister("consumeAct", false);
		super.onResume();
		LogUtils.d("consume", "ConsumeActivity onResume");
	}

	@Override
	protected void onPause() {
		AuthNotifier.register("consumeAct", authListener, false);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		// Resets the stored code time to 0, so on the next visit the 60-second wait in
		// requestVerificationCode has already passed.
		CommonConfig.getInstance(this).setCanShowVerificationCode(0L);
	}

	/**
	 * 支付宝支付
	 * @param orderNo
	 */
	public static void payWithAlipay(ConsumeActivity host, String orderNo) {
		// Both base-class flags are cleared before handing control to the external pay client.
		host.paymentPending = false;
		host.shouldCheck = false;
		LogUtils.d("consume", "aliPay order::" + orderNo);

		Bundle bundle = new Bundle();
		bundle.putString("provider", "alipay");
		// The order is a query string of orderNo, subject, price and orderType. price is payAmount
		// in the same units used throughout.
		String tradeInfo = "orderNo=" + orderNo + "&subject=" + host.title
				+ "&price=" + String.valueOf(host.payAmount) + "&orderType=trade";

		AliTVPayClient client = new AliTVPayClient();
		try {
			// This activity receives the outcome in onPayProcessEnd. A RemoteException goes to
			// postPayFailed with the exception message.
			client.aliTVPay(host.getApplicationContext(), tradeInfo, null,
					bundle, host);
		} catch (RemoteException e) {
			e.printStackTrace();
			postPayFailed(host, e.getMessage());
		}
		// The pay panel is hidden whether or not the call threw.
		host.consumeView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPayProcessEnd(AliTVPayResult result) {
		LogUtils.d("consume", "onPayProcessEnd result::" + result.getPayResult());
		// The charge is read before any dialog is built. On success, both the title and
		// chargeAmount use payAmount.
		int charge = payAmount;
		dismissLoading();
		if (result != null && result.getPayResult()) {
			tokenBean.getDeposit();
			String messageTitle = String
					.format(getStringByKey("ali_de_bd_string_consume_result_success_title"),
							AmountFormatter.formatAmount(charge));
			ErrorDialogInfo error = ErrorDialogBuilder.buildErrorDialog(
					this,200, messageTitle,
					String.format(getStringById("ali_de_bd_string_consume_account_balance"), 0),
					false,checkParentControlState());
			error.chargeAmount = charge;
			showPayResult(error);
		} else {
			String errorMsg = result.getPayFeedback();
			LogUtils.e("consume", "alipay result = " + errorMsg);
			getStringByKey("ali_de_bd_string_consume_pay_fail");
			// A feedback of "取消" (cancel) counts as the user backing out. The activity sends
			// onExit and finishes, with no failure result.
			if (errorMsg != null && errorMsg.equals("取消")) {
				processing = false;
				dismissLoading();
				if(sCallback!=null){
					sCallback.onExit("支付宝");
				}
				finish();
			} else {
				showPayFailed(errorMsg);
			}
		}
	}

	private void showPayMessage(String message) {
		// A dialog with code 0, the given message, and the buy-again string as its second text.
		String action = getStringByKey("ali_de_bd_string_consume_result_buy_again");
		showPayResult(ErrorDialogBuilder.buildErrorDialog(this,
				0, message, action, false, false));
	}

	/**
	 * 发起验证码请求
	 */
	private void requestVerificationCode() {
		long lastTime = CommonConfig.getInstance(this).getCanShowVerificationCode();
		// 距上次获取超过60秒才重新请求验证码
		if ((System.currentTimeMillis()
				- lastTime) / 1000L > 60L) {
			consumeView.setVisibility(View.INVISIBLE);
			secondConfirmView.setVisibility(View.INVISIBLE);
			String loading = "正在获取验证码";
			showLoading(this, loading);

			// The reply arrives on payCallback. The code entry view is not shown here.
			payService.sendPayAuthCode(this.tokenInfo, payCallback);
		} else {
			consumeView.setVisibility(View.INVISIBLE);
			secondConfirmView.setVisibility(View.INVISIBLE);

			verificationView.setVisibility(View.VISIBLE);
			verificationView.requestFocus();
		}
	}

	/**
	 * 显示支付方式选择面板
	 */
	private void showPaymentMethod() {
		// Picks one type: 1 balance, 2 loan, 4 loan plus external pay, 5 external pay, 0 none.
		// Example: consume 100 with deposit 150 and balance support gives 1. With deposit 40, a
		// credit switch and external pay, it gives 4.
		TokenBean token = tokenBean;
		int currentType = 0;
		int totalNeeded = token.getConsumeQuantity();
		// A token marked support-none keeps type 0 and gets the no-pay-method dialog.
		if (token.isSupportNone()) {

		} else {
			boolean paidByDeposit = token.isSupportBaodian()
					&& token.getDeposit() >= totalNeeded;
			if (paidByDeposit) {
				currentType = 1; // 使用宝点
			} else {

				if (token.isSupportCreditSwitch()) {
					if (token.isSupportAlipay()) {
						currentType = 4; // 借款+支付宝
					} else {
						currentType = 2; // 借款
					}
				} else {
					if (token.isSupportAlipay()) {
						currentType = 5; // 支付宝
					} else {
						currentType = 0;
					}
				}
			}
		}
		LogUtils.d("consume", "currentType::" + currentType);
		switch (currentType) {
		case 0:
			// 不支持
			String nopayMethodTitle = getStringById("ali_de_bd_string_consume_no_pay_method_error");
			ErrorDialogInfo errorDialog = ErrorDialogBuilder
					.buildErrorDialog(
							this,0,nopayMethodTitle,
							getStringById("ali_de_bd_string_consume_params_error"), false,false);
			showPayResult(errorDialog);
			break;
		default:
			// 4、拼接表格数据
			consumeAmount = this.tokenBean.getConsumeQuantity();
			depositAmount = this.tokenBean.getDebt();
			// Uses available balance when user info exists, otherwise deposit minus debt. Example:
			// 500 - 480 = 20 gives payAmount 80 on a consume of 100.
			balance = null != userInfo ? getAvailableBalance()
					: getDepositBalance();
			payAmount = consumeAmount - balance;
			PayRequest payRequest = new PayRequest();
			payRequest.amount = consumeAmount;
			payRequest.balance = balance;
			payRequest.payType = currentType;
			if (isAutoPaymentEnabled()) {
				payRequest.autoPayment = true;
			}
			StringBuilder payTypes = new StringBuilder();
			switch (currentType) {
			case 1: // 账户余额
				payRequest.addChoice(PayChoice
						.createBalanceChoice(this, payMethodListener));
				// 记录类型
				payTypes.append("1001");
				break;
			case 2: // 借款

				int dep = getDepositBalance();
				// Loan amount is consume minus deposit balance when that is positive. Example:
				// deposit 40 minus debt 10 is 30, so the loan is 100 - 30 = 70. A zero or negative
				// deposit balance loans the full consume.
				int loan = dep > 0 ? consumeAmount - dep : consumeAmount;
				payRequest.addChoice(PayChoice.createLoanChoice(this,
						loan, payMethodListener));

				payTypes.append("1003");
				break;
			case 4: // 借款+支付宝
				int deposit = getDepositBalance();
				int loanAmount = deposit > 0 ? consumeAmount - deposit : consumeAmount;
				payRequest.addChoice(PayChoice.createLoanChoice(
						this,
						loanAmount,
						payMethodListener));

				payRequest
				.addChoice(PayChoice.createAlipayChoice(this, payAmount, this.depositAmount, payMethodListener));

				// The loan-cancel handler is attached only when auto payment is off.
				if (!payRequest.autoPayment) {
					payRequest.cancelListener = this.loanListener;
				}

				payTypes.append("1002,1003");
				break;
			case 5: // 支付宝
				payRequest.addChoice(PayChoice.createAlipayChoice(this, payAmount, this.depositAmount, payMethodListener));
				// Confirmation is skipped only for a credit user whose loan has expired or whose
				// first debt is unpaid.
				payRequest.confirmRequired = !(this.tokenBean
						.isUserCredit() && (this.tokenBean
						.isLoanExpaired() || this.tokenBean
						.isFirstDebtNotPay()));
				payTypes.append("1002");
				break;
			default:
				break;
			}

			// The coin choice can add to any type, and its tracking code is joined with a comma
			// when others are already listed.
			if (this.tokenBean.isSupportTCoin()) {
				payRequest.addChoice(PayChoice.createCoinChoice(this,
						this.tokenBean.getSnsConsume(), payMethodListener));
				if (payTypes.length() == 0) {
					payTypes.append("1004");
				} else {
					payTypes.append(",1004");
				}
			}
			UtTracker.reportAlipayExpose(this.tokenBean.getToken(), payTypes.toString());
			// Stored before display so onPayTypeSelected can read autoPayment. resultShown is
			// cleared so keys get normal back handling.
			this.paymentRequest = payRequest;
			resultShown = false;
			consumeView.showRequest(payRequest);
			consumeView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 显示支付结果
	 * 
	 * @param errorDialog
	 */
	private void showPayResult(ErrorDialogInfo errorDialog) {
		// resetState belongs to the base class. Clearing processing here means a finished attempt
		// allows a new selection.
		resetState();
		resultShown = true;
		processing = false;
		resultView.setVisibility(View.VISIBLE);
		consumeView.setVisibility(View.GONE);
		secondConfirmView.setVisibility(View.GONE);
		// The charge shown follows the chosen type: payAmount for external pay, coin amount for
		// coins, otherwise consumeAmount. Any chargeAmount the caller set is overwritten.
		int chargeAmount = consumeAmount;
		if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getValue().equals(payType)) {
			chargeAmount = payAmount;
		} else if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(payType)) {
			chargeAmount = this.tokenBean.getSnsConsume();
		} else {
			chargeAmount = consumeAmount;
		}
		errorDialog.chargeAmount = chargeAmount;
		// Integer.MIN_VALUE marks a balance the caller did not fill in. Only code 200 adjusts it.
		// Example: balance 150 after a 100 point spend shows 50, external pay shows 0, and coins
		// leave it unchanged.
		if (Integer.MIN_VALUE == errorDialog.balance) {
			int toBalance = balance;
			// 如果调用接口失败，显示一个余额的默认值
			switch (errorDialog.code) {
			case 200:
				if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getValue().equals(payType)) {
					toBalance = 0;
				} else if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue()
						.equals(payType)) {
					// tao点支付不改变余额
					toBalance = balance;
				} else {
					toBalance = balance - consumeAmount;
				}

				break;
			default:
				break;
			}
			LogUtils.v(" design ConsuemResult balance :" + toBalance);
			errorDialog.balance = toBalance;
		}
		resultView.showResult(errorDialog);
		resultView.requestFocus();
		LogUtils.d("consume", "payResultType:  "
				+ errorDialog.code);
		// Every result reaches the callback once per call, with success only for code 200.
		if (sCallback != null) {
			if (errorDialog.code != 200) {
				LogUtils.d("consume",
						"pay failed: " + errorDialog.title + ", "
								+ errorDialog.message);
				sCallback.onPayResult(false);
			} else {
				sCallback.onPayResult(true);
			}
		}
	}

	/**
	 * 显示二次确认页
	 */
	private void showSecondConfirm(ErrorDialogInfo errorDialog) {
		// Shows the full consume amount and the current balance. processing is cleared so the back
		// key offers the give-up dialog.
		errorDialog.chargeAmount = consumeAmount;
		errorDialog.balance = balance;
		resultShown = false;
		processing = false;
		consumeView.setVisibility(View.INVISIBLE);
		resultView.setVisibility(View.INVISIBLE);
		secondConfirmView.setVisibility(View.VISIBLE);
		secondConfirmView.showResult(errorDialog);
		secondConfirmView.requestFocus();
	}

	/**
	 * 显示支付成功
	 */
	private void showPaySuccess() {
		ErrorDialogInfo error;
		// Prefers available balance and falls back to deposit minus debt when user info is
		// missing, since that returns the MIN_VALUE sentinel.
		int tmpBalance = getAvailableBalance();
		if (Integer.MIN_VALUE == tmpBalance) {
			tmpBalance = getDepositBalance();
		}
		String balance = String.format(
				getStringById("ali_de_bd_string_consume_account_balance"),
				AmountFormatter.formatAmount(tmpBalance));
		String successTitle;
		int chargeAmount;
		// A coin payment reports the coin amount, without point formatting. Other types report the
		// token's consume quantity.
		if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(payType)) {
			chargeAmount = this.tokenBean.getSnsConsume();
			successTitle = String
					.format(getStringById("ali_de_bd_string_consume_extra_pay_tao_sucess_title"),
							chargeAmount);
		} else {
			chargeAmount = this.tokenBean.getConsumeQuantity();
			successTitle = String
					.format(getStringById("ali_de_bd_string_consume_result_success_title"),
							AmountFormatter.formatAmount(chargeAmount));
		}
		error = ErrorDialogBuilder.buildErrorDialog(this
				, 200, successTitle, balance, false,checkParentControlState());
		error.chargeAmount = chargeAmount;
		// Setting a real balance here bypasses the sentinel adjustment in showPayResult.
		error.balance = tmpBalance;
		showPayResult(error);

	}

	@Override
	public final void onPaymentAbort() {
		if (sCallback != null) {
			sCallback.onExit("HOME");
		}
	}

	/**
	 * 显示支付失败
	 * 
	 * @param reason
	 */
	private void showPayFailed(String reason) {
		// An empty reason becomes the default text. The reason is only logged, and the dialog uses
		// the default failure message.
		processing = false;
		String defaultErrorMessage = getStringByKey("ali_de_bd_string_consume_pay_fail");
		if(TextUtils.isEmpty(reason)){
			reason = defaultErrorMessage;
		}
		LogUtils.d("consume", "pay failed result :: " + reason);
		showPayMessage(defaultErrorMessage);
		dismissLoading();
	}

	/**
	 * 检查网络，不可用时显示无网络提示
	 */
	private boolean checkNetwork() {
		// Needs an active network that is both available and connected. Otherwise the no-network
		// result (code 2006) is shown as a side effect.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
			showPayResult(ErrorDialogBuilder.buildErrorDialog(this, 2006,
					getStringByKey("ali_de_bd_string_no_network_connection_title"),
					getStringByKey("ali_de_bd_string_no_network_connection_subtitle"), false, false));
			return false;
		}
		return true;
	}

	private static boolean isMainThread() {
		// Compares thread ids against the main looper's thread.
		return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// While a result is shown, every key goes to the superclass.
			if (resultShown) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
					return super.dispatchKeyEvent(event);
				default:
					return super.dispatchKeyEvent(event);
				}
			} else {
				// Only key-down events for back or the B button are consumed here, and they always
				// return true.
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_BUTTON_B) {
					// Not processing: back closes the code entry view first, then the close view,
					// and otherwise opens the give-up dialog. While processing, it aborts and
					// finishes.
					if (!processing) {
						if (verificationShown) {
							consumeView.setVisibility(View.VISIBLE);
							verificationView.setVisibility(View.GONE);
							// The entry is reset so a later visit starts with an empty code.
							verificationView.reset();
							verificationShown = false;

						} else if (closeShown) {
							consumeView.setVisibility(View.VISIBLE);

							closeView.setVisibility(View.GONE);
							closeShown = false;

						} else {
							GiveUpPayDialog giveUpDialog = new GiveUpPayDialog(
									this, null);
							giveUpDialog.setListener(new ConsumeExitListener(this));
							giveUpDialog
									.setOnCancelListener(new BackCancelListener(this));
							UtTracker.showConfirmBackPage();
							giveUpDialog.show();
							// Tracking depends on which panel is visible behind the dialog.
							if (consumeView.getVisibility() == View.VISIBLE) {
								UtTracker
										.reportAlipayClick(
												"back",
												"1002,1003", balance,
												isAutoPaymentEnabled());
							} else if (secondConfirmView.getVisibility() == View.VISIBLE) {
								UtTracker.reportCheckProtocolClick(
										"back", tokenInfo);
							}

						}

					} else {
						onPaymentAbort();
						finish();
					}
					return true;
				}
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private boolean checkParentControlState() {
		Uri item = Uri.withAppendedPath(childLockUri, "item");
		Cursor cursor = getContentResolver().query(item, null, null, null, null);
		// 1 means no cursor, 2 lock off or no rows, 3 lock on. Only 3 returns false, so a missing
		// provider counts as unlocked.
		int clockState = 1;
		LogUtils.d("consume", "checkParentControlState: cursor=" + cursor);
		if (cursor != null) {
			int count = cursor.getCount();
			LogUtils.d("consume", "checkParentControlState: cursor count=" + count);
			if (count > 0) {
				// Only the first row's islock column is read. Each row-bearing branch closes the
				// cursor itself.
				cursor.moveToNext();
				int indexIslock = cursor.getColumnIndex("islock");
				int islocked = cursor.getInt(indexIslock);
				LogUtils.d("consume", "checkParentControlState: cursor index=" + indexIslock + ", islock=" + islocked);
				if (islocked == 1) {
    				cursor.close();
    				clockState = 3;
    				UtTracker.reportSecurityLockOpen(null == userInfo ? "unkown" : userInfo
    						.getUserId(), 1);
				} else {
    				cursor.close();
    				clockState = 2;
    				UtTracker.reportSecurityLockOpen(null == userInfo ? "unkown" : userInfo
    						.getUserId(), 0);
				}
			} else {
	            cursor.close();
	            clockState = 2;
	            UtTracker.reportSecurityLockOpen(null == userInfo ? "unkown" : userInfo
	                    .getUserId(), 0);
			}
		}
		return clockState != 3;
	}

	/**
	 * 是否启用自动支付
	 * @return
	 */
	private boolean isAutoPaymentEnabled() {
		// True when the token is unsigned, or when it is signed with auto payment.
		return !this.tokenBean.isSigned()||this.tokenBean.isAutoPayment();
	}

	/**
	 * 可用宝点余额：宝点余额减去信用额度
	 * @return
	 */
	private int getAvailableBalance() {
		// Integer.MIN_VALUE is the sentinel when user info is missing. Example: 500 - 480 = 20.
		return null == userInfo ? Integer.MIN_VALUE : userInfo.getBaodianBalance() - userInfo.getCredit(); 
	}

	/**
	 * 获得宝点充值余额
	 * @return
	 */
	private int getDepositBalance() {
		// Deposit minus debt, for example 150 - 30 = 120. It can go negative when debt is larger.
		return null == tokenBean ? Integer.MIN_VALUE : tokenBean.getDeposit() - tokenBean.getDebt();
	}

	/**
	 * 获取用户信息
	 * @param doShowPaymentMethod
	 */
	private void loadUserInfo(boolean doShowPaymentMethod) {
		// The loading text stays up until onUserInfoLoaded dismisses it. The flag chooses between
		// the pay choices and the success panel there.
		String loading = ResourceUtils.getString(this, "ali_de_bd_string_consume_get_userinfo");
		showLoading(this, loading);
		AuthManager auth = AuthManager.getInstance(this);
		auth.getUserInfo(new UserInfoListener(this,doShowPaymentMethod));
	}

	/**
	 * 取消借款（loan.cancel）
	 */
	public static void cancelLoan(ConsumeActivity host) {
		// The cancel result arrives on payCallback, the same adapter used for code requests.
		host.payService.cancelLoan(host.payCallback);
	}

}
