package com.velmenex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Hosts the native game: loads its library when there is one and hands activity results on. */
public class NativeActivity extends Activity {

	private static final String TAG = "NativeActivity";

	private final List<ActivityResultListener> mActivityResultListeners = new ArrayList<ActivityResultListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String lib = getAppMetaData("android.app.lib_name", "main");
		try {
			System.loadLibrary(lib);
		} catch (Throwable e) {
			Log.w(TAG, "native library " + lib + " not loaded: " + e);
		}
	}

	public void addActivityResultListener(ActivityResultListener listener) {
		if (listener != null && !mActivityResultListeners.contains(listener)) {
			mActivityResultListeners.add(listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultListener listener : new ArrayList<ActivityResultListener>(mActivityResultListeners)) {
			if (listener.onActivityResult(requestCode, resultCode, data)) {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Opens a page in the in-app web browser. */
	public void openURL(String url) {
		startActivity(new Intent(this, WebBrowserActivity.class).putExtra("URL", url));
	}

	public String getAppMetaData(String key, String defValue) {
		return MetadataHelper.getAppMetaData(this, key, defValue);
	}
}
