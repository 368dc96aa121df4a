/*
 * Gson model for one update-info record: each private field is bound to a lowercase JSON key
 * through the constants above it, and the getters and setters expose the values unchanged. It
 * extends BaodianRspBase, yet AppUpdateRsp embeds it as its updateinfo child, so the class serves
 * as a nested payload. Strings stay null when their keys are absent and numbers fall back to 0.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

/***
 * 更新信息子域
 *
 */
public class AppUpdateInfo extends BaodianRspBase {
    /**
     * Keys are written without separators, such as versionname and downloadurl, and must match the
     * server spelling exactly or Gson leaves the field at its default.
     */
    private static final String APP_UPDATE_INFO_TAG_APPKEY = "appkey";
    private static final String APP_UPDATE_INFO_TAG_CHANNEL = "channelid";
    private static final String APP_UPDATE_INFO_TAG_DOWNLOAD_URL = "downloadurl";
    private static final String APP_UPDATE_INFO_TAG_FILE_SIZE = "filesize";
    private static final String APP_UPDATE_INFO_TAG_IS_UPDATE = "isupdate";
    private static final String APP_UPDATE_INFO_TAG_SERVER_INFO = "serverinfo";
    private static final String APP_UPDATE_INFO_TAG_UPDATE_TYPE = "updatetype";
    private static final String APP_UPDATE_INFO_TAG_VERSION_CODE = "versioncode";
    private static final String APP_UPDATE_INFO_TAG_VERSION_NAME = "versionname";

    @SerializedName(APP_UPDATE_INFO_TAG_APPKEY)
    private String appkey;
    @SerializedName(APP_UPDATE_INFO_TAG_CHANNEL)
    private String channelid;
    @SerializedName(APP_UPDATE_INFO_TAG_DOWNLOAD_URL)
    private String downloadurl;
    /**
     * A long, so a file size beyond the int limit of 2147483647 bytes still parses.
     */
    @SerializedName(APP_UPDATE_INFO_TAG_FILE_SIZE)
    private long filesize;
    /**
     * Read as a JSON number, not a boolean; a missing key reads as 0.
     */
    @SerializedName(APP_UPDATE_INFO_TAG_IS_UPDATE)
    private int isupdate;
    @SerializedName(APP_UPDATE_INFO_TAG_SERVER_INFO)
    private String serverinfo;
    @SerializedName(APP_UPDATE_INFO_TAG_UPDATE_TYPE)
    private int updatetype;
    /**
     * versioncode is parsed as an int while versionname stays a string; a missing versionname is
     * null and a missing versioncode is 0.
     */
    @SerializedName(APP_UPDATE_INFO_TAG_VERSION_CODE)
    private int versioncode;
    @SerializedName(APP_UPDATE_INFO_TAG_VERSION_NAME)
    private String versionname;

    public String getAppkey() {
        return appkey;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public String getServerinfo() {
        return serverinfo;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public void setServerinfo(String serverinfo) {
        this.serverinfo = serverinfo;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }
}
