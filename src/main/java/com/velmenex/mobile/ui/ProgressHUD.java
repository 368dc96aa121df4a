package com.velmenex.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velmenex.mobile.R;

/** A spinner dialog with a message. */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context, R.style.mobilesdk_progress_hud);
		setContentView(R.layout.mobilesdk_progress_hud);
	}

	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.message)).setText(message);
	}
}
