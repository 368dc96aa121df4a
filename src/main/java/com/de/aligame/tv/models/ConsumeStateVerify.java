/*
 * Maps the reply of a consume-result query, under its own JSON key, into the same body and order
 * types as ConsumeResponse. It applies the same rule: valid only when the order's lowercased
 * result is success or unknown.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class ConsumeStateVerify extends BaodianRspBase
{
  @SerializedName("baodian_consumeresult_get_response")
  private ConsumeResponse.ConsumeRespBody respBody;
  
  public boolean isDataValid()
  {
    boolean valid = false;
    if ((this.respBody != null) && (this.respBody.getCoinConsumeOrder() != null))
    {
      String result = this.respBody.getCoinConsumeOrder().getResult();
      if ((!TextUtils.isEmpty(result)) && ((result.equals("success")) || (result.equals("unknown")))) {
        valid = true;
      }
    }
    return valid;
  }
}
