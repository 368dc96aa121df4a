/*
 * Wraps an SDK update manager, created in the constructor, behind the app's update-manager
 * interface, forwarding checks, app and data updates and a Channel property to it. The SDK reports
 * check results to an inner listener, which clears a stale download before relaying them to
 * mListener. onCreate takes one startup path: an app update followed by a new check, a data
 * update, or a plain check. After onDestroy the SDK object is null, and the delegating methods
 * return false or null.
 */
package com.velmenex.mobile;

import android.util.Log;

import java.io.File;

public class DuweiUpdateManager extends UpdateManagerFactory.DefaultUpdateManager {

	private final String TAG = "DuweiUpdateManager";
	private com.velmenex.sdk.update.UpdateManager mManager;
	private NativeActivity mActivity;
	/**
	 * Starts with both update features on; disableFeature clears bits from it.
	 */
	private int mFeatures = FEATURE_APP_UPDATE | FEATURE_APPDATA_UPDATE;

	private com.velmenex.sdk.update.UpdateManager.DefaultUpdateListener mUpdateListener = new com.velmenex.sdk.update.UpdateManager.DefaultUpdateListener() {

		@Override
		public void onNewVersionAvailable() {
			if (mManager != null) {
				String internalAppVersion = mManager.getVersion();
				if (internalAppVersion != null) {
					String downloadedAppVersion = mManager.getLastVersion();
					if (downloadedAppVersion != null) {
						// the downloaded version is already installed: drop the download directory
						if (downloadedAppVersion.equalsIgnoreCase(internalAppVersion)) {
							File file = mManager.getDownloadDir();
							if (file != null && file.exists()) {
								mManager.delete(file);
							}
						}
					}
				}
			}

			if (mListener != null) {
				mListener.onNewVersionAvailable();
			}
		}

		@Override
		public void onNoVersionAvailable() {
			if (mListener != null) {
				mListener.onNoVersionAvailable();
			}
		}

	};

	public DuweiUpdateManager(NativeActivity activity) {
		mActivity = activity;
		mManager = new com.velmenex.sdk.update.UpdateManager(activity);
		mManager.setListener(mUpdateListener);
	}

	@Override
	public String getName() {
		return "Duwei";
	}

	@Override
	public int getFeatures() {
		return mFeatures;
	}

	@Override
	public void disableFeature(int feature) {
		// Clears only the given bits, so disabling FEATURE_APP_UPDATE leaves
		// FEATURE_APPDATA_UPDATE set.
		mFeatures &= ~feature;

		// Once app updates are off, the SDK is told to stay on the current app version; this
		// repeats on every later disable call.
		if (mManager != null && !hasFeature(FEATURE_APP_UPDATE)) {
			mManager.setCurrentAppVersionOnly(true);
		}
	}

	@Override
	public boolean check() {
		if (mManager == null)
			return false;

		mManager.checkForNewVersion();
		return true;
	}

	@Override
	public boolean shouldUpdateApp() {
		return (mManager != null && mManager.isNewVersionAvailable() && mManager.isOnline());
	}

	@Override
	public boolean updateApp() {
		return (mManager == null ? false : mManager.updateApp(mActivity));
	}

	@Override
	public boolean shouldUpdateAppData() {
		return (mManager != null && !mManager.isResourcesUpdated());
	}

	@Override
	public boolean updateAppData() {
		return (mManager == null ? false : mManager.updateResource(mActivity));
	}

	@Override
	public String getExternalDataPath() {
		String path = null;
		if (mManager != null) {
			File file = mManager.getExternalFilesDir();
			if (file != null) {
				path = file.getAbsolutePath();
			}
		}
		return path;
	}

	@Override
	public boolean setProperty(String key, String value) {
		boolean result = false;
		if (mManager != null) {
			// Only the Channel key is handled; any other key, or a null SDK object, returns false.
			if ("Channel".equals(key)) {
				mManager.setChannel(value);
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onCreate() {
		if (shouldUpdateApp()) {
			Log.i(TAG, "Updating the app.");
			updateApp();
			// After the app update call, a fresh version check is requested too.
			check();
		} else if (shouldUpdateAppData()) {
			Log.i(TAG, "Updating the app data.");
			updateAppData();
			
			// If the data update left no app data, the activity is closed.
			if (!hasAppData()) {
				mActivity.finish();
			}
		} else {
			check();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		if (mManager != null) {
			mManager.cancel();
		}	
		
		mManager = null;
	}

}
