package com.velmenex.mobile;

/** The app's update system, as the shell drives it (feature 1: app update, 2: app-data update). */
public interface UpdateManager {

	int FEATURE_APP_UPDATE = 1;
	int FEATURE_APPDATA_UPDATE = 2;

	interface Listener {
		void onNewVersionAvailable();

		void onNoVersionAvailable();
	}

	String getName();

	int getFeatures();

	void disableFeature(int feature);

	boolean hasFeature(int feature);

	boolean check();

	boolean shouldUpdateApp();

	boolean updateApp();

	boolean shouldUpdateAppData();

	boolean updateAppData();

	boolean hasAppData();

	String getExternalDataPath();

	boolean setProperty(String key, String value);

	void setListener(Listener listener);

	void onCreate();

	void onStart();

	void onPause();

	void onResume();

	void onStop();

	void onDestroy();
}
