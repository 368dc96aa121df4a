/*
 * Receives a user info request's outcome: the user model or a code.
 */
package com.de.aligame.api;

import com.de.aligame.tv.models.BaodianUserInfo;

public interface IGetUserinfoListener {
	void onSuccess(BaodianUserInfo userinfo);
	void onError(int loginRetCode);
}
