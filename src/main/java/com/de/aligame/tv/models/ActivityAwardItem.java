package com.de.aligame.tv.models;

import com.google.gson.annotations.SerializedName;

/**
 * The award won in a lucky draw.
 */
public class ActivityAwardItem extends ActivityInfoAwardItem {
    @SerializedName("simple_desc")
    private String simpleDesc;
    @SerializedName("full_desc")
    private String fullDesc;

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public String getFullDesc() {
        return fullDesc;
    }
}
