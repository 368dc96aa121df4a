/*
 * While a payment screen is paused, a daemon timer checks once per second whether the foreground
 * activity still belongs to the payment flow, and the payment is aborted and the screen finished
 * when it does not. shouldCheck decides whether pausing starts the timer. paymentPending makes the
 * next pause or destroy abort at once through cancelIfBackground. finish clears both flags and
 * stops the timer.
 */
package com.yunos.tv.baodian.common;

import galritix.CheckTimerTask;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.global.McConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付界面退到后台后定时检查顶层Activity，不属于支付相关界面时取消支付并关闭.
 */
public abstract class ConsumeBaseActivity extends BaseActivity {

	public abstract void onPaymentAbort();
	
	boolean paymentPending = false;
	boolean shouldCheck = true;
	private Timer checkTimer = null;
	public static boolean isActive(final ConsumeBaseActivity that) {
		return that.shouldCheck;
	}
	public static void stopCheckTask(final ConsumeBaseActivity that) {
		that.cancelCheckTimer();
	}
	
	/**
	 * The screen is kept only when the lowercased top class name contains "yunos" and one of the
	 * payment-related fragments. For example, "com.yunos.tv.baodian.common.QRPaymentActivity"
	 * stays. A class outside the yunos packages, an empty task list or a missing top activity
	 * finishes the screen.
	 */
	public static void checkTopActivity(final ConsumeBaseActivity that) {
		ActivityManager am = (ActivityManager) McConfig.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		boolean finish = false;
		if (null != list && list.size() > 0) {
			final RunningTaskInfo runningTaskInfo = list.get(0);
			final ComponentName topActivity = runningTaskInfo.topActivity;
			String className;
			if (topActivity != null && !TextUtils.isEmpty(className = topActivity.getClassName())) {
				className = className.toLowerCase();
				boolean contains = className.contains("yunos");
				contains = contains && (className.contains("qrpaymentactivity") 
						|| className.contains("consumeactivity") 
						|| className.contains("auth") ||
						className.contains("account") ||
						className.contains("com.yunos.tv.childlock.activity.ValidateLockActivity".toLowerCase()) ||
						className.contains("payment"));
				finish = !contains;
				LogUtils.d("consume", "top activity = " + className +
						", finish = " + (finish));
			} else {
				finish = true;
			}
		}
		else {
			finish = true;
		}

		if (finish) {
			// Set first so that cancelIfBackground takes its abort path.
			that.paymentPending = true;
			that.cancelIfBackground();
			that.finish();
		}
	}
	
	private void cancelIfBackground() {
		if (paymentPending) {
			paymentPending = false;
			LogUtils.d("consume", "cancel payment because get to background");
			cancelCheckTimer();
			onPaymentAbort();
			finish();
		}
	}
	
	private void cancelCheckTimer() {
		if (null != checkTimer) {
			checkTimer.cancel();
			checkTimer = null;
		}
	}
	
	@Override
	public void finish() {
		resetState();
		super.finish();
	}

	protected final void resetState() {
		paymentPending = false;
		shouldCheck = false;
		cancelCheckTimer();
	}
	
	@Override
	protected void onDestroy() {
		cancelCheckTimer();
		cancelIfBackground();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		cancelCheckTimer();
		if (shouldCheck) {
			// When paymentPending is true, cancelIfBackground right after this cancels the timer
			// and aborts, so the timer survives only pauses with paymentPending false.
			checkTimer = new Timer("check task", true);
			TimerTask task = new CheckTimerTask(this);
			checkTimer.scheduleAtFixedRate(task, 1000, 1000);
		}
		cancelIfBackground();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		cancelCheckTimer();
		super.onResume();
	}
}
