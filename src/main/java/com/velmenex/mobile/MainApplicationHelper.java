package com.velmenex.mobile;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

/** MainApplication's work: the notification manager, created through the factory named. */
public class MainApplicationHelper {
	private static final String TAG = "MainApplicationHelper";

	private final Application mApplication;
	private final IMainApplication.Listener mListener;
	private String mNotificationManagerFactoryName = "";
	private NotificationManager mNotificationManager;

	public MainApplicationHelper(Application application, IMainApplication.Listener listener) {
		mApplication = application;
		mListener = listener;
	}

	public void onPrecreate() {
		((IMainApplication) mApplication).onPrecreate();
	}

	public void onCreate() {
		Log.i(TAG, "onCreate " + mApplication.getPackageName());
		if (!TextUtils.isEmpty(mNotificationManagerFactoryName)) {
			createNotificationManager();
		}
	}

	public void onTerminate() {
		mNotificationManager = null;
	}

	public String getNotificationManagerFactoryName() {
		return mNotificationManagerFactoryName;
	}

	public void setNotificationManagerFactoryName(String name) {
		mNotificationManagerFactoryName = name == null ? "" : name;
	}

	public NotificationManager createNotificationManager() {
		try {
			mNotificationManager = (NotificationManager) Class.forName(mNotificationManagerFactoryName).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "notification manager " + mNotificationManagerFactoryName + ": " + e);
			return null;
		}
		mListener.onNotificationManagerCreated();
		return mNotificationManager;
	}

	public boolean hasNotificationManager() {
		return mNotificationManager != null;
	}

	public NotificationManager getNotificationManager() {
		return mNotificationManager;
	}
}
