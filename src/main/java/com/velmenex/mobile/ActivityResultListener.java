package com.velmenex.mobile;

import android.content.Intent;

/** Takes the activity results NativeActivity hands on; returns true when it handled one. */
public interface ActivityResultListener {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
