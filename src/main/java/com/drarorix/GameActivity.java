package com.drarorix;

import android.os.Bundle;

import com.velmenex.mobile.MainActivity;

/** The game's activity: the Alipay game center and the Duwei update manager. */
public class GameActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setGameCenterFactoryName("com.velmenex.mobile.AlipayGameCenterFactory");
		setUpdateManagerFactoryName("com.velmenex.mobile.DuweiUpdateManagerFactory");
		super.onCreate(savedInstanceState);
	}
}
