package com.velmenex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.drarorix.standin.NativeGame;

/**
 * The game's activity: creates the game center and the update manager through the factories named
 * before onCreate, forwards its lifecycle to both and hands their events to the native game.
 */
public class MainActivity extends NativeActivity {

	private static final String TAG = "MainActivity";

	private String mGameCenterFactoryName = GameCenterFactory.class.getName();
	private String mUpdateManagerFactoryName = UpdateManagerFactory.class.getName();
	private GameCenter mGameCenter;
	private UpdateManager mUpdateManager;

	private final GameCenter.Listener mGameCenterListener = new GameCenter.Listener() {
		@Override
		public void onLogin(Activity activity, GameCenter gameCenter) {
			NativeGame.onLogin(gameCenter);
		}

		@Override
		public void onLogout(Activity activity, GameCenter gameCenter) {
			NativeGame.onLogout(gameCenter);
		}

		@Override
		public void onLeave(Activity activity, GameCenter gameCenter) {
			NativeGame.onLeave(gameCenter);
		}

		@Override
		public void onPay(Activity activity, GameCenter gameCenter, int status) {
			NativeGame.onPay(gameCenter, status);
		}

		@Override
		public void onMessage(Activity activity, GameCenter gameCenter, int status, GameCenter.Message message) {
			NativeGame.onMessage(gameCenter, status, message.id, message.message, message.ext1, message.ext2);
		}
	};

	private final UpdateManager.Listener mUpdateManagerListener = new UpdateManager.Listener() {
		@Override
		public void onNewVersionAvailable() {
			NativeGame.onNewVersionAvailable();
		}

		@Override
		public void onNoVersionAvailable() {
			NativeGame.onNoVersionAvailable();
		}
	};

	public void setGameCenterFactoryName(String name) {
		mGameCenterFactoryName = name;
	}

	public void setUpdateManagerFactoryName(String name) {
		mUpdateManagerFactoryName = name;
	}

	public GameCenter getGameCenter() {
		return mGameCenter;
	}

	public UpdateManager getUpdateManager() {
		return mUpdateManager;
	}

	protected GameCenter createGameCenter() {
		try {
			mGameCenter = ((GameCenterFactory) Class.forName(mGameCenterFactoryName).newInstance()).create(this);
		} catch (Exception e) {
			Log.e(TAG, "game center factory " + mGameCenterFactoryName + ": " + e);
			mGameCenter = new GameCenterFactory.DefaultGameCenter();
		}
		mGameCenter.setListener(mGameCenterListener);
		return mGameCenter;
	}

	protected UpdateManager createUpdateManager() {
		try {
			mUpdateManager = ((UpdateManagerFactory) Class.forName(mUpdateManagerFactoryName).newInstance()).create(this);
		} catch (Exception e) {
			Log.e(TAG, "update manager factory " + mUpdateManagerFactoryName + ": " + e);
			mUpdateManager = new UpdateManagerFactory.DefaultUpdateManager();
		}
		mUpdateManager.setListener(mUpdateManagerListener);
		return mUpdateManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createUpdateManager();
		if (!isFinishing()) {
			createGameCenter();
			if ((mGameCenter.getFeatures() & GameCenter.FEATURE_APPUPDATE) != 0) {
				// the game center updates the app itself
				mUpdateManager.disableFeature(UpdateManager.FEATURE_APP_UPDATE);
			}
			String channel = mGameCenter.getProperty("Channel");
			if (!TextUtils.isEmpty(channel)) {
				mUpdateManager.setProperty("Channel", channel);
			}
		}
		mUpdateManager.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUpdateManager.onStart();
		if (mGameCenter != null) mGameCenter.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUpdateManager.onResume();
		if (mGameCenter != null) mGameCenter.onResume();
	}

	@Override
	protected void onPause() {
		if (mGameCenter != null) mGameCenter.onPause();
		mUpdateManager.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (mGameCenter != null) mGameCenter.onStop();
		mUpdateManager.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mGameCenter != null) mGameCenter.onDestroy();
		mUpdateManager.onDestroy();
		super.onDestroy();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The WiFi MAC address, "" when there is none. */
	public String getMacAddress() {
		String mac = null;
		try {
			WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			mac = info == null ? null : info.getMacAddress();
		} catch (SecurityException e) {
			Log.w(TAG, "getMacAddress: " + e);
		}
		return mac == null ? "" : mac;
	}

	/** The IMEI, else ANDROID_ID, else "". */
	public String getImeiOrAndroidId() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			id = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			Log.w(TAG, "getDeviceId: " + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
