package com.velmenex.mobile;

import android.app.Activity;

/** Creates the app's update manager; MainActivity instantiates a subclass by name. */
public class UpdateManagerFactory {

	UpdateManager create(Activity activity) {
		return new DefaultUpdateManager();
	}

	/** An update manager that has nothing to update. */
	public static class DefaultUpdateManager implements UpdateManager {

		protected UpdateManager.Listener mListener;

		@Override
		public String getName() {
			return "";
		}

		@Override
		public int getFeatures() {
			return 0;
		}

		@Override
		public void disableFeature(int feature) {
		}

		@Override
		public boolean hasFeature(int feature) {
			return (getFeatures() & feature) == feature;
		}

		@Override
		public boolean check() {
			return false;
		}

		@Override
		public boolean shouldUpdateApp() {
			return false;
		}

		@Override
		public boolean updateApp() {
			return false;
		}

		@Override
		public boolean shouldUpdateAppData() {
			return false;
		}

		@Override
		public boolean updateAppData() {
			return false;
		}

		@Override
		public boolean hasAppData() {
			return !shouldUpdateAppData();
		}

		@Override
		public String getExternalDataPath() {
			return null;
		}

		@Override
		public boolean setProperty(String key, String value) {
			return false;
		}

		@Override
		public void setListener(UpdateManager.Listener listener) {
			mListener = listener;
		}

		@Override
		public void onCreate() {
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
		}
	}
}
