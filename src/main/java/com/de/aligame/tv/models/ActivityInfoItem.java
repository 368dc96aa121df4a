/*
 * Gson model for one activity: its fields map snake_case JSON keys to typed values, and the awards
 * arrive as an object whose award_v_o entry holds the list, which AwardsList unwraps. Amounts and
 * times stay as the raw strings the JSON sends; only lucky_type is parsed as an int.
 */
package com.de.aligame.tv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/***
 * 基本活动信息数据结构
 * 
 */
public class ActivityInfoItem {
	/**
	 * Kept as a String, so callers must parse the amount themselves; Gson leaves it null when the
	 * key is absent.
	 */
	@SerializedName("access_amount")
	private String accessAmount;
	@SerializedName("activity_id")
	private String activityId;
	@SerializedName("awards")
	private AwardsList awards;
	@SerializedName("consume_amount")
	private String consumeAmount;
	@SerializedName("description")
	private String description;
	@SerializedName("end_time")
	private String endTime;
	/**
	 * An int field, so an absent lucky_type reads as 0, not null.
	 */
	@SerializedName("lucky_type")
	private int luckyType;
	@SerializedName("name")
	private String name;
	@SerializedName("start_time")
	private String startTime;

	public String getAccessAmount() {
		return accessAmount;
	}

	public String getActivityId() {
		return activityId;
	}

	public AwardsList getAwards() {
		return awards;
	}

	public String getConsumeAmount() {
		return consumeAmount;
	}

	public String getDescription() {
		return description;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getLuckyType() {
		return luckyType;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the value mapped from start_time; its matching setter is setStartTime.
	 */
	public String getStart_time() {
		return startTime;
	}

	public void setAccessAmount(String accessAmount) {
		this.accessAmount = accessAmount;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setAwards(AwardsList awards) {
		this.awards = awards;
	}

	public void setConsumeAmount(String consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLuckyType(int luckyType) {
		this.luckyType = luckyType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Mirrors the JSON shape where awards is an object wrapping the array rather than the array
	 * itself; getAwards().getAwardInfoItemList() reaches the items, and either step can return
	 * null.
	 */
	public static class AwardsList {
		@SerializedName("award_v_o")
		private ArrayList<ActivityInfoAwardItem> awardInfoItemList;

		public ArrayList<ActivityInfoAwardItem> getAwardInfoItemList() {
			return awardInfoItemList;
		}

		public void setAwardInfoItemList(
				ArrayList<ActivityInfoAwardItem> awardInfoItemList) {
			this.awardInfoItemList = awardInfoItemList;
		}
	}
}
