/*
 * Extends OrderInfoTask with one mutable String-to-String map, signParams, whose package-private
 * setter and getter limit access to this package.
 */
package com.velmenex.mobile;

import com.velmenex.mobile.util.OrderInfoTask;

import java.util.Map;

public class AlipayOrderInfoTask extends OrderInfoTask {

	private Map<String, String> signParams;
	public static AlipayOrderInfoTask newInstance() {
		return new AlipayOrderInfoTask();
	}

	void setSignParams(Map<String, String> signParams) {
		this.signParams = signParams;
	}
	
	Map<String, String> getSignParams() {
		return signParams;
	}
}
