/*
 * Maps the JSON reply of a coin-consume request, through Gson annotations, onto a body that holds
 * one consume order, and judges whether that order settled. isDataValid and obtainCoinConsumeOrder
 * both walk from the response to the body to the order, and both tolerate a missing body. The
 * order's result is lowercased when read, so the status checks ignore case.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class ConsumeResponse extends BaodianRspBase
{
  @SerializedName("baodian_common_consume_response")
  private ConsumeRespBody respBody;
  
  public ConsumeRespBody getRespBody()
  {
    return this.respBody;
  }
  
  public boolean isDataValid()
  {
    boolean valid = false;
    if ((this.respBody != null) && (this.respBody.coinConsumeOrder != null))
    {
      String result = this.respBody.coinConsumeOrder.getResult();
      // Only the statuses success and unknown count as valid. Because getResult lowercases,
      // SUCCESS passes, while a missing result reads as empty and fails.
      if ((!TextUtils.isEmpty(result)) && ((result.equals("success")) || (result.equals("unknown")))) {
        valid = true;
      }
    }
    return valid;
  }
  
  public CoinConsumeOrder obtainCoinConsumeOrder()
  {
    // Returns null when the body is absent, so callers must check before reading amounts.
    return this.respBody != null ? this.respBody.coinConsumeOrder : null;
  }
  
  public void setRespBody(ConsumeRespBody respBody)
  {
    this.respBody = respBody;
  }
  
  public static class CoinConsumeOrder
  {
    @SerializedName("amount")
    private int amount;
    @SerializedName("credit_amount")
    private int credit_amount;
    @SerializedName("credit_period")
    private String credit_period;
    @SerializedName("result")
    private String result;
    
    public int getAmount()
    {
      return this.amount;
    }
    
    public int getCredit_amount()
    {
      return this.credit_amount;
    }
    
    public String getCredit_period()
    {
      return this.credit_period;
    }
    
    public String getResult()
    {
      // Never returns null: a missing result becomes an empty string, and any other value comes
      // back lowercased.
      return this.result != null ? this.result.toLowerCase() : "";
    }
    
    public void setAmount(int amount)
    {
      this.amount = amount;
    }
    
    public void setCredit_amount(int credit_amount)
    {
      this.credit_amount = credit_amount;
    }
    
    public void setCredit_period(String credit_period)
    {
      this.credit_period = credit_period;
    }
    
    public void setResult(String result)
    {
      this.result = result;
    }
  }
  
  public static class ConsumeRespBody
  {
    @SerializedName("coin_consume_order")
    public ConsumeResponse.CoinConsumeOrder coinConsumeOrder;
    
    public ConsumeResponse.CoinConsumeOrder getCoinConsumeOrder()
    {
      return this.coinConsumeOrder;
    }
    
    public void setCoinConsumeOrder(ConsumeResponse.CoinConsumeOrder coinConsumeOrder)
    {
      this.coinConsumeOrder = coinConsumeOrder;
    }
  }
}
