/*
 * Static entry point for game code. init must run first: under the class lock it sets the shared
 * initialized and supportAuthorize flags, and destroy clears initialized so that init can run
 * again. Account and Report pass calls on to the login manager, the usage tracker and the score
 * cache. Lottery checks supportAuthorize before it forwards to the activity facade. The pay
 * methods build one task per call and start it, and listeners receive the result or the error.
 */
package com.de.aligame.api;

import galritix.AccountUtils;
import galritix.ActivityFacade;
import galritix.AliGameSdk;
import galritix.CustomPayTask;
import galritix.LoginManager;
import galritix.ScoreCacheDb;
import galritix.ScoreRecord;
import galritix.ScoreSubmitCallback;
import galritix.SdkConfigManager;
import galritix.UtTracker;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.pay.PayTask;

public class GalriTix {
	/**
	 * True from a completed init until destroy. It is read and written only inside the
	 * synchronized init and destroy.
	 */
	private static boolean initialized = false;
	/**
	 * Set by init from the device check and not reset by destroy. Lottery and isSupportAuthorize
	 * read it without the lock, and it is false until init runs.
	 */
	private static boolean supportAuthorize = false;

	public static class Account {
		/**
		 * check if you has login in,if you have never login before,will
		 * navigation to the login activity
		 * 
		 * @return
		 */
		public static boolean checkAuthAndLogin() {
			return LoginManager.getInstance().loginIfNeeded(200);
		}

		/**
		 * is logined ,whether user is login in
		 * 
		 * @return
		 */
		public static boolean isAuth() {
			return LoginManager.getInstance().isAuthorized();
		}

		public static void changeAccount() {
			LoginManager.getInstance().changeAccount();
		}

		/**
		 * access user info for login
		 * 
		 * @param listener
		 */
		public static void getUserInfo(final IGetUserinfoListener listener) {
			LoginManager.getInstance().requestUserInfo(listener);
		}
	}
	
	public static class Report{

		/**
		 * 数据上报工具：进入游戏界面
		 */
		public static void enter(){
			UtTracker.markStart();
		}
		
		/**
		 * 数据上报工具：离开游戏界面
		 */
		public static void leave(){
			UtTracker.reportGameUse();
		}
		
		/**
		 * 上传游戏分数
		 * @param type
		 * @param loginId 上传分数用户的登录ID
		 * @param score
		 */
		public static void submitLeaderboardScore(McConstants.LeaderboardScoreType type,String loginId, double score) {
			ScoreRecord record = new ScoreRecord();
			record.setUserId(loginId);
			record.setScoreType(type);
			record.setCategoryName(loginId);
			record.setAmount(score);
			// The record is submitted only after it is stored in the cache, and the callback gets
			// that same cache and record. If the save fails, nothing is sent.
			if (ScoreCacheDb.getInstance().saveScore(record)) {
				record.submit(new ScoreSubmitCallback(ScoreCacheDb.getInstance(), record));
			}
		}
	}
	
	public static class Lottery{
		public static void getActivitesInfo(String preloadActivityId, final IReceiveActivitesListener listener){
			// Both Lottery calls forward only when init found authorization support. Otherwise the
			// listener gets error -1009, and with a null listener the call does nothing.
			if (supportAuthorize) {
				ActivityFacade.getInstance().fetchActivities(preloadActivityId, listener);
			} else if (listener != null) {
				listener.onError(-1009, "设备不支持登陆授权");
			}
		}
		
		public static void getLotteryResultWithPermission(String preloadActivityId, final String awardId, 
				final String awardName, final IReceiveAwardResultListener listener){
			if (supportAuthorize) {
				ActivityFacade.getInstance().receiveAward(preloadActivityId, awardId, awardName, listener);
			} else if (listener != null) {
				listener.onError(-1009, "设备不支持登陆授权");
			}
		}
	}


	public static void logSwitch(final boolean open) {
		LogUtils.setDebug(open);
	}

	public synchronized static void destroy() {
		if (initialized) {
			AliGameSdk.destroy();
			initialized = false;
		}
	}

	public static String getSdkVersion() {
		return "ostv_1.2.0.5";
	}

	public synchronized static void init(final Context context, String appId,
			String appSecret, final IInitListener listener,
			final IAuthListener authListener) {
		if (!initialized) {
			supportAuthorize = AccountUtils.checkAuthSupport(context);
			LogUtils.d("GameSDK Release version(" + getSdkVersion() + ")");
			LogUtils.d("isYunosSystem = " + AccountUtils.isYunosSystem());

			// With a null context, initialized stays false, so a later init repeats the whole
			// sequence. A null listener gets no notice.
			if (context == null) {
				if (listener != null) {
					LogUtils.d("context is null.");
					listener.onInitError("context is null.");
				}
				return;
			}
			AliGameSdk.init(context, appId, appSecret, listener, authListener);
			SdkConfigManager.getInstance().requestConfig();
			// Set only after the SDK init and the config request return.
			initialized = true;
		}
	}

	public static boolean isSupportAuthorize(Context context) {
		return supportAuthorize;
	}

	/**
	 * Builds a PayTask straight from the arguments, with none of the checks that payFromServer
	 * makes.
	 */
	public static void pay(String tradeId, int amount,
			final IPayListener listener) {
		PayTask task = new PayTask(tradeId, amount, listener);
		task.a();
	}

	public static void payFromServer(final String title, int amount,
			final String orderId, final String notifyUrl,
			final IPayListener listener) {
		// A null or empty notifyUrl returns before any task is created. The error callback and the
		// log entry happen only when a listener is given.
		if (TextUtils.isEmpty(notifyUrl)) {
			if (listener != null) {
				listener.onError(title, amount, "notifyUrl不能为空");
				LogUtils.e("consume", "notifyUrl不能为空");
			}
			return;
		}
		CustomPayTask task = new CustomPayTask(title, amount, orderId,
				notifyUrl, listener);

		task.start();
	}
}
