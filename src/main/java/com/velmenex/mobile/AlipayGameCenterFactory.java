/*
 * Factory whose create method builds a new AlipayGameCenter for the given Activity.
 */
package com.velmenex.mobile;

import android.app.Activity;

public class AlipayGameCenterFactory extends GameCenterFactory {
	@Override
	public GameCenter create(Activity activity) {
		return new AlipayGameCenter(activity);
	}

}
