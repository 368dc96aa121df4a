/*
 * Receives the outcome of claiming an award: the award model, or an error code and text.
 */
package com.de.aligame.api;

import com.de.aligame.tv.models.ActivityAwardRsp;

public interface IReceiveAwardResultListener {
	/** 尝试领取奖励交互调用*/
	void onResult(ActivityAwardRsp.ActivityAwardModel awardModel);
	void onError(int errorCode, String errorString);
}
