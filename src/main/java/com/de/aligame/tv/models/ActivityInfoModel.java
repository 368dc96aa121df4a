/*
 * Wraps the activity-info response: the JSON nests de_activity_info_get_response, then activities,
 * then the activity_v_o array, and obtainActivities walks that chain, returning null if any level
 * is missing. isDataValid, obtainActivityItemById and obtainFirstActivityItem all build on
 * obtainActivities, so all three treat a missing chain like an empty list.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/***
 * 得到活动信息响应子成员
 * 
 */
public class ActivityInfoModel extends BaodianRspBase {
	public static class Activities {
		@SerializedName("activity_v_o")
		private ArrayList<ActivityInfoItem> activityInfoItemList = null;

		public ArrayList<ActivityInfoItem> getActivityInfoItemList() {

			return activityInfoItemList;
		}

		public void setActivityInfoItemList(
				ArrayList<ActivityInfoItem> activityInfoItemList) {

			this.activityInfoItemList = activityInfoItemList;
		}
	}

	public static class ActivityInfoRspBody {
		@SerializedName("activities")
		private Activities activities;

		public Activities getActivities() {
			return activities;
		}

		public void setActivities(Activities activities) {
			this.activities = activities;
		}
	}

	@SerializedName("de_activity_info_get_response")
	private ActivityInfoRspBody respBody;

	public ActivityInfoRspBody getRespBody() {
		return respBody;
	}

	public boolean isActivitisAvailable() {
		// Gives the same answer as isDataValid: true only with at least one activity.
		return isDataValid();
	}

	@Override
	public boolean isDataValid() {
		ArrayList<ActivityInfoItem> activities = obtainActivities();
		// An empty activity_v_o array makes the response invalid, not only a missing one.
		if ((activities != null) && (activities.size() > 0))
			return true;
		return false;
	}

	/***
	 * 获得所有活动列表
	 */
	public ArrayList<ActivityInfoItem> obtainActivities() {
		return ((respBody != null) && (respBody.activities != null)) ? respBody.activities
				.getActivityInfoItemList() : null;
	}

	/***
	 * 通过活动ID获得具体的活动
	 */
	public ActivityInfoItem obtainActivityItemById(String activityId) {
		ArrayList<ActivityInfoItem> list = null;
		ActivityInfoItem item = null;
		// A null or empty id returns null without scanning.
		if (!(TextUtils.isEmpty(activityId))) {
			list = obtainActivities();
			if (list != null) {
				for (int i = 0, size = list.size(); i < size; i++) {
					ActivityInfoItem candidate = list.get(i);
					// Linear scan where the first match wins, so with ids {"a","b","a"} a search
					// for "a" returns the item at index 0; calling equals on the argument lets
					// items with a null id simply not match.
					if (activityId.equals(candidate.getActivityId())) {
						item = candidate;
						break;
					}
				}
			}
		}
		return item;
	}

	/***
	 * 获得第一个抽奖活动
	 * 
	 */
	public ActivityInfoItem obtainFirstActivityItem() {
		ArrayList<ActivityInfoItem> list = obtainActivities();
		if ((list != null) && (list.size() > 0)) {
			// Takes list order exactly as received from the JSON.
			return list.get(0);
		} else {
			return null;
		}
	}

	public void setRespBody(ActivityInfoRspBody respBody) {
		this.respBody = respBody;
	}
}
