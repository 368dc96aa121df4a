/*
 * Maps the SDK-config reply, whose payload is a JSON string. In onPostParse it re-parses that
 * string into a fresh SdkConfigRsp holding the auto-pay switch and server time, which Gson matches
 * by their Java field names because they carry no SerializedName.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.taobao.de.aligame.http.utils.LogUtils;

public class SdkConfigRsp extends BaodianRspBase
{
  @SerializedName("baodian_server_sdk_config_get_response")
  private ConfigResultString result = null;

  private boolean autoPaySwitch = false;
  private long server_time = 0L;

  public boolean getAutoPaySwitch()
  {
    return this.autoPaySwitch;
  }

  public long getServerTime()
  {
    return this.server_time > 0L ? this.server_time : 0L;
  }

  public boolean isDataValid()
  {
    // Valid only when server_time is above zero; the default zero or a missing field fails.
    return this.server_time > 0L;
  }

  public Object onPostParse()
  {
    SdkConfigRsp config = null;
    try
    {
      // The actual config arrives as a JSON string nested in the response
      if ((this.result != null) && (!TextUtils.isEmpty(this.result.resultStr)))
      {
        config = new Gson().fromJson(this.result.resultStr, SdkConfigRsp.class);
        this.result = null;
      }
    }
    catch (Exception e)
    {
      LogUtils.e(e.getMessage());
    }
    // On success, the wrapper string has been cleared and the new object is returned in place of
    // this one. A missing string or a logged parse failure falls back to the superclass result.
    return config == null ? super.onPostParse() : config;
  }

  public void setAutoPaySwitch(boolean autoPaySwitch)
  {
    this.autoPaySwitch = autoPaySwitch;
  }

  public class ConfigResultString
  {
    @SerializedName("result")
    private String resultStr = null;

    public ConfigResultString()
    {
    }
  }
}
