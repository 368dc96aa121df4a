package com.velmenex.mobile.util;

/** Takes the product config the server sent, or null. */
public interface ConfigInfoListener {
	void onGotConfigInfo(String result);
}
