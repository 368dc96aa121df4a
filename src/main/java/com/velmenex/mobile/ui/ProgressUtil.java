package com.velmenex.mobile.ui;

import android.content.Context;
import android.content.DialogInterface;

/** Shows a ProgressHUD. */
public class ProgressUtil {

	public static ProgressHUD show(Context context, int messageRes, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD hud = new ProgressHUD(context);
		hud.setMessage(context.getText(messageRes));
		hud.setCancelable(cancelable);
		hud.setOnCancelListener(cancelListener);
		hud.show();
		return hud;
	}
}
