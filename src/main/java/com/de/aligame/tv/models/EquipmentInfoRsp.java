/*
 * Maps the reply of a machine-id request onto a body holding one id string and reports whether a
 * usable id arrived.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class EquipmentInfoRsp
  extends BaodianRspBase
{
  @SerializedName("de_activity_machineid_get_response")
  private EquipmentData respBody;
  
  public String getEquipId()
  {
    // An absent body yields an empty string, but a present body returns machine_id as it is, which
    // may still be null.
    return this.respBody != null ? this.respBody.machine_id : "";
  }
  
  public EquipmentData getRespBody()
  {
    return this.respBody;
  }
  
  public boolean isDataValid()
  {
    return (this.respBody != null) && (!TextUtils.isEmpty(this.respBody.machine_id));
  }
  
  public void setRespBody(EquipmentData respBody)
  {
    this.respBody = respBody;
  }
  
  public static class EquipmentData
  {
    @SerializedName("machine_id")
    private String machine_id;
    
    public String getMachine_id()
    {
      return this.machine_id;
    }
    
    public void setMachine_id(String machine_id)
    {
      this.machine_id = machine_id;
    }
  }
}
