/*
 * Receives an activity info request's result model or an error code and text.
 */
package com.de.aligame.api;

import com.de.aligame.tv.models.ActivityInfoModel;

public interface IReceiveActivitesListener {
	void onResult(ActivityInfoModel activityInfo);
	void onError(int errorCode, String errorString);
}
