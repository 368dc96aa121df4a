/*
 * Maps the reply of a data-report call, found under a dotted class-style JSON key, onto a result
 * carrying error codes, messages and a success flag, and reduces it to one yes-or-no answer.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class ReportTrackRspData
  extends BaodianRspBase
{
  @SerializedName("com.taobao.deg.gateway.domain.DataReportResult")
  private ReportTrackResult result;
  
  public ReportTrackResult getResult()
  {
    return this.result;
  }
  
  public boolean obtainIsSuccess()
  {
    // Returns false when the result object is missing; is_success starts false, so a result
    // without that field also reads as failure.
    return (this.result != null) && (this.result.is_success);
  }
  
  public void setResult(ReportTrackResult result)
  {
    this.result = result;
  }
  
  public static class ReportTrackResult
  {
    @SerializedName("error_codes")
    private int error_codes;
    @SerializedName("error_msgs")
    private String error_msgs;
    @SerializedName("is_success")
    private boolean is_success = false;
    
    public int getError_codes()
    {
      return this.error_codes;
    }
    
    public String getError_msgs()
    {
      return this.error_msgs;
    }
    
    public boolean isIs_success()
    {
      return this.is_success;
    }
    
    public void setError_codes(int error_codes)
    {
      this.error_codes = error_codes;
    }
    
    public void setError_msgs(String error_msgs)
    {
      this.error_msgs = error_msgs;
    }
    
    public void setIs_success(boolean is_success)
    {
      this.is_success = is_success;
    }
  }
}
