/*
 * Maps the reply of a consume-token request onto a body holding one token string; obtainToken
 * hands the token on only when isDataValid passes and returns null otherwise.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class ConsumeTokenRsp
  extends BaodianRspBase
{
  @SerializedName("baodian_consumetoken_get_response")
  private ConsumeTokenInfo respBody;
  
  public ConsumeTokenInfo getRespBody()
  {
    return this.respBody;
  }
  
  public boolean isDataValid()
  {
    // Only null is rejected here and an empty token passes; TokenBean.buildFromStr is what turns
    // an empty string into no bean.
    return (this.respBody != null) && (this.respBody.getConsume_token() != null);
  }
  
  public String obtainToken()
  {
    return isDataValid() ? this.respBody.getConsume_token() : null;
  }
  
  public void setRespBody(ConsumeTokenInfo respBody)
  {
    this.respBody = respBody;
  }
  
  public static class ConsumeTokenInfo
  {
    @SerializedName("consume_token")
    private String consume_token;
    
    public String getConsume_token()
    {
      return this.consume_token;
    }
    
    public void setConsume_token(String consume_token)
    {
      this.consume_token = consume_token;
    }
  }
}
