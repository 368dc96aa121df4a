package com.de.aligame.tv.models;

import com.google.gson.annotations.SerializedName;

/**
 * An award of a lottery activity.
 */
public class ActivityInfoAwardItem {
    @SerializedName("activity_id")
    private String activityId;
    @SerializedName("amount")
    private String amount;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("priority")
    private String priority;
    @SerializedName("priority_name")
    private String priorityName;
    @SerializedName("type")
    private String type;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("unit")
    private String unit;

    public String getActivityId() {
        return activityId;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPriority() {
        return priority;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnit() {
        return unit;
    }
}
