package com.velmenex.mobile;

import android.app.Activity;

/** Lets the user pick an image from the library (source bit 1) or the camera (bit 2). */
public interface ImagePicker {

	class Config {
		public boolean cropEnabled;
		public int cropWidth;
		public int cropHeight;
		public int source;
		public String path;
	}

	interface Listener {
		void onPickComplete(Activity activity, ImagePicker picker, String path);

		void onPickError(Activity activity, ImagePicker picker);
	}

	String getName();

	int getFeatures();

	boolean pick(Config config);

	void setListener(Listener listener);

	void onStart();

	void onPause();

	void onResume();

	void onStop();

	void onDestroy();
}
