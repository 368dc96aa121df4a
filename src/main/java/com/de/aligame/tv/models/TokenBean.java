/*
 * Parses a consume token string into the payment state a purchase screen needs: balances, limits,
 * flags and which payment channels are on. Beans come only from buildFromStr or buildFromObj,
 * since the constructor is private; it runs parseBean, which splits the token on '-', checks its
 * CRC32 and hands the Base64 middle part to parseTokenAccessory. That method decodes the part as
 * GBK text, reads it as JSON and fills the fields, with optionFilter turning the option bitmask
 * into uiSwitchs for the isSupport methods. Any failed check leaves the defaults, so isAvailable
 * stays false.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseBooleanArray;

import com.taobao.de.aligame.http.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBean
  implements Serializable
{
  private static final String CONSUME_TOKEN_TAG_AMOUNT = "amount";
  private static final String CONSUME_TOKEN_TAG_AUTO_PAYMENT_DATE = "auto_payment_date";
  private static final String CONSUME_TOKEN_TAG_CREDIT = "credit";
  private static final String CONSUME_TOKEN_TAG_CREDIT_LIMIT = "credit_limit";
  private static final String CONSUME_TOKEN_TAG_CREDIT_PERIOD = "credit_period";
  private static final String CONSUME_TOKEN_TAG_DEPOSIT = "deposit";
  private static final String CONSUME_TOKEN_TAG_ERR_CODE = "errcode";
  private static final String CONSUME_TOKEN_TAG_FIRST_DET_NOT_PAY = "is_first_lend";
  private static final String CONSUME_TOKEN_TAG_IS_APP_CREDIT = "is_app_credit";
  private static final String CONSUME_TOKEN_TAG_IS_AUTO_PAYMENT = "is_auto_payment";
  private static final String CONSUME_TOKEN_TAG_IS_BOUND_ALIPAY = "enable_pay";
  private static final String CONSUME_TOKEN_TAG_IS_OUT_DATE = "is_out_date";
  private static final String CONSUME_TOKEN_TAG_IS_RECOMMEND_PUBLIC = "public_is_recommend";
  private static final String CONSUME_TOKEN_TAG_IS_SIGNED = "is_signed";
  private static final String CONSUME_TOKEN_TAG_IS_USER_CREDIT = "is_user_credit";
  private static final String CONSUME_TOKEN_TAG_OPTION = "option";
  private static final String CONSUME_TOKEN_TAG_PAY_ERR_MSG = "pay_error_msg";
  private static final String CONSUME_TOKEN_TAG_QR_CODE = "qrCode";
  private static final String CONSUME_TOKEN_TAG_SHORTAGE = "shortage";
  private static final String CONSUME_TOKEN_TAG_SNS_CONSUME = "sns_consume";
  private static final String CONSUME_TOKEN_TAG_SNS_LIMIT = "sns_limit";
  private static final String CONSUME_TOKEN_TAG_TMALL_CONSUME = "tmall_consume";
  private static final String CONSUME_TOKEN_TAG_TMALL_LIMIT = "tmall_limit";
  private static final String CONSUME_TOKEN_TAG_TOKEN = "token";
  /**
   * Keys 1 to 5 select bits 0 to 4 of the option value; for example, key 4 tests the bit worth 8.
   */
  private static final int CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT = 5;
  public static final int CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY = 5;
  public static final int CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN = 4;
  public static final int CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT = 1;
  public static final int CONSUME_TOKEN_UI_SWITCH_KEY_SNS = 2;
  public static final int CONSUME_TOKEN_UI_SWITCH_KEY_TMALL = 3;
  public static final String CTEK_USER_NOT_BOUND_PAY_ACCOUNT = "USER_NOT_BOUND_PAY_ACCOUNT";
  private static final long serialVersionUID = 1L;
  private long mAutoPaymentDate;
  private int mConsumeQuantity;
  private long mCrc;
  private String mDeadline;
  private int mDeposit;
  private int mDebt;
  private String mErrCode;
  private boolean mIsAutoPayment;
  /**
   * Set true only after a QR code or an error-free accessory has been parsed; it stays false for a
   * token that fails any check.
   */
  private boolean mIsAvailable = false;
  /**
   * Defaults to true, so an unparsed token, or one whose JSON lacks enable_pay, reads as bound.
   */
  private boolean mIsBoundAliPay = true;
  private boolean mIsFirstDebtNotPay;
  private boolean mIsLoanExpaired;
  private boolean mIsNeedRecommend;
  private boolean mIsSigned;
  private boolean mIsSupportLoan;
  private boolean mIsUserCredit;
  private int mLoan;
  private int mLoanBalance;
  /**
   * Bitmask of enabled channels read from the option field; zero means no channel, which
   * isSupportNone reports.
   */
  private long mOption;
  private String mQrCode;
  private int mSnsConsume;
  private int mSnsLimit;
  private int mTmallConsume;
  private int mTmallLimit;
  private String mToken;
  /**
   * Null until optionFilter runs, which happens only on an error-free parse; until then isSupport
   * returns false for every key.
   */
  private SparseBooleanArray uiSwitchs;
  
  private TokenBean(String token)
  {
    parseBean(token);
  }
  
  public static TokenBean buildFromObj(Object obj)
  {
    if ((obj != null) && ((obj instanceof ConsumeTokenRsp)))
    {
      // A non-null response whose token is null or fails isDataValid yields a null token here, and
      // buildFromStr then returns null.
      String token = ((ConsumeTokenRsp)obj).obtainToken();
      return buildFromStr(token);
    }
    return null;
  }
  
  public static TokenBean buildFromStr(String token)
  {
    // Null or empty input gives no bean, but any other string gives a bean even if parsing fails,
    // so isAvailable, not null, tells whether it parsed.
    return !TextUtils.isEmpty(token) ? new TokenBean(token) : null;
  }
  
  private long calCrcForString(String text)
  {
    long crcValue;
    if (TextUtils.isEmpty(text)) {
      crcValue = 0L;
    }
    else
    {
      CRC32 crc = new CRC32();
      crc.update(text.getBytes());
      crcValue = crc.getValue();
    }
    return crcValue;
  }
  
  // Turns the URL-safe characters back into standard Base64 ones
  private String filterToken(String token)
  {
    return TextUtils.isEmpty(token) ? null : token.replace(".", "+").replace("_", "/");
  }
  
  // The checksum covers everything before the last '-'
  private boolean isPassCrcVerified(String token, long crc)
  {
    // Runs on the raw token kept in mToken, before filterToken swaps characters; for a-b-1f, the
    // CRC32 of a-b must equal 0x1f, which is 31.
    return crc == calCrcForString(token.substring(0, token.lastIndexOf("-")));
  }
  
  // Each of the lowest five bits of the option enables one payment channel (keys 1..5)
  private void optionFilter(long option)
  {
    if (this.uiSwitchs == null) {
      this.uiSwitchs = new SparseBooleanArray();
    }
    for (int i = 1; i <= 5; i++)
    {
      // Shift binds after the subtraction, so key i tests 1 << (i - 1). Option 22 (binary 10110)
      // turns on keys 2, 3 and 5 and turns off keys 1 and 4; every key from 1 to 5 gets an entry.
      this.uiSwitchs.put(i, (1 << i - 1 & option) > 0L);
    }
  }
  
  private boolean parseTokenAccessory(String accessory)
  {
    boolean result = false;
    try
    {
      // If the charset is rejected, the JSON step below sees the raw Base64 text, which cannot
      // start with '{', so parsing fails.
      accessory = new String(Base64.decode(accessory, Base64.DEFAULT), "GBK");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    LogUtils.v("consume", "tokenbean = " + accessory);
    JSONObject json;
    boolean parsed;
    try
    {
      json = new JSONObject(accessory);
      parsed = true;
    }
    catch (JSONException e)
    {
      LogUtils.v(e.toString());
      json = null;
      parsed = false;
    }
    LogUtils.d("parseTokenAccessory json = " + (json != null ? json.toString() : null));
    if (json != null)
    {
      // A token carrying qrCode is a QR payment: only the code is stored, the bean is marked
      // available and every other field is skipped.
      if (json.has("qrCode"))
      {
        this.mQrCode = json.optString("qrCode");
        this.mIsAvailable = true;
        result = true;
      }
      else
      {
        // The error source depends on the state: an unbound account gets the fixed constant, an
        // option of zero or less takes pay_error_msg, and otherwise errcode is read.
        this.mIsBoundAliPay = json.optBoolean("enable_pay", true);
        this.mOption = json.optLong("option");
        this.mAutoPaymentDate = json.optLong("auto_payment_date", 0L);
        this.mIsAutoPayment = json.optBoolean("is_auto_payment", false);
        if (!this.mIsBoundAliPay) {
          this.mErrCode = "USER_NOT_BOUND_PAY_ACCOUNT";
        }
        else if (this.mOption <= 0L)
        {
          this.mErrCode = json.optString("pay_error_msg");
          if (!TextUtils.isEmpty(this.mErrCode)) {
            try
            {
              this.mErrCode = new String(this.mErrCode.getBytes("UTF-8"), "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
          }
        }
        else
        {
          this.mErrCode = json.optString("errcode");
        }
        // Any non-empty error leaves amounts, limits and switches unread and the bean unavailable;
        // an absent or empty code continues to the full parse.
        if (!TextUtils.isEmpty(this.mErrCode))
        {
          LogUtils.v("消费token错误 mErrCode = " + this.mErrCode);
        }
        else
        {
          this.mDeposit = json.optInt("deposit");
          this.mConsumeQuantity = json.optInt("amount");
          this.mLoan = json.optInt("shortage");
          this.mLoanBalance = json.optInt("credit_limit");
          this.mDebt = json.optInt("credit");
          // Channel switches are built only here, after the error check, so a token with an error
          // reports no channel through isSupport.
          optionFilter(this.mOption);
          this.mSnsLimit = json.optInt("sns_limit");
          this.mTmallLimit = json.optInt("tmall_limit");
          this.mSnsConsume = json.optInt("sns_consume");
          this.mTmallConsume = json.optInt("tmall_consume");
          this.mIsSigned = json.optBoolean("is_signed");
          this.mIsUserCredit = json.optBoolean("is_user_credit");
          this.mIsSupportLoan = json.optBoolean("is_app_credit");
          this.mIsLoanExpaired = json.optBoolean("is_out_date");
          this.mIsFirstDebtNotPay = json.optBoolean("is_first_lend");
          this.mIsNeedRecommend = json.optBoolean("public_is_recommend");
          this.mDeadline = json.optString("credit_period");
          this.mIsAvailable = true;
          result = parsed;
        }
      }
    }
    return result;
  }
  
  public boolean isAutoPayment()
  {
    return this.mIsAutoPayment;
  }
  
  public long getAutoPaymentDate()
  {
    return this.mAutoPaymentDate;
  }
  
  public int getConsumeQuantity()
  {
    return this.mConsumeQuantity;
  }
  
  public String getDeadline()
  {
    return this.mDeadline;
  }
  
  public int getDeposit()
  {
    return this.mDeposit;
  }
  
  public int getDebt()
  {
    return this.mDebt;
  }
  
  public String getErrCode()
  {
    return this.mErrCode;
  }
  
  public int getLoan()
  {
    return this.mLoan;
  }
  
  public int getLoanBalance()
  {
    return this.mLoanBalance;
  }
  
  public long getOption()
  {
    return this.mOption;
  }
  
  public int getSnsConsume()
  {
    return this.mSnsConsume;
  }
  
  public int getSnsLimit()
  {
    return this.mSnsLimit;
  }
  
  public int getTmallConsume()
  {
    return this.mTmallConsume;
  }
  
  public int getTmallLimit()
  {
    return this.mTmallLimit;
  }
  
  public String getToken()
  {
    return this.mToken;
  }
  
  public String getQrCode()
  {
    return this.mQrCode;
  }
  
  public boolean isAvailable()
  {
    return this.mIsAvailable;
  }
  
  public boolean isBoundAliPay()
  {
    return this.mIsBoundAliPay;
  }
  
  public boolean isFirstDebtNotPay()
  {
    return this.mIsFirstDebtNotPay;
  }
  
  public boolean isLoanExpaired()
  {
    return this.mIsLoanExpaired;
  }
  
  public boolean isSupportLoan()
  {
    return this.mIsSupportLoan;
  }
  
  public boolean isUserCredit()
  {
    return this.mIsUserCredit;
  }
  
  public boolean isNeedRecommend()
  {
    return this.mIsNeedRecommend;
  }
  
  public boolean isOnlySupport(int key)
  {
    // Returns the key's flag only when the map holds exactly one entry, and false otherwise.
    return (this.uiSwitchs != null) && (this.uiSwitchs.size() == 1) ? this.uiSwitchs.get(key) : false;
  }
  
  public boolean isOnlySupportTCoin()
  {
    return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
  }
  
  public boolean isOnlySupportTmallPoint()
  {
    return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
  }
  
  public boolean isSigned()
  {
    return this.mIsSigned;
  }
  
  public boolean isSupport(int key)
  {
    // Returns false for any key before optionFilter has run.
    return this.uiSwitchs != null ? this.uiSwitchs.get(key) : false;
  }
  
  public boolean isSupportAlipay()
  {
    return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY);
  }
  
  public boolean isSupportBaodian()
  {
    return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN);
  }
  
  public boolean isSupportCreditSwitch()
  {
    return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT);
  }
  
  public boolean isSupportNone()
  {
    // Tests the raw option rather than uiSwitchs, so it is also true for a QR token or a bean
    // whose accessory never parsed.
    return this.mOption == 0L;
  }
  
  public boolean isSupportTCoin()
  {
    return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
  }
  
  public boolean isSupportTmallPoint()
  {
    return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
  }
  
  // Token layout: <part>-<Base64 accessory>-<hex CRC32>
  protected void parseBean(String token)
  {
    if (!TextUtils.isEmpty(token))
    {
      this.mToken = token;
      // filterToken leaves dashes untouched, so they still separate the fields; with fewer than
      // three fields nothing is parsed and only mToken is set.
      String[] parts = filterToken(token).split("-");
      if ((parts != null) && (parts.length >= 3))
      {
        String head = parts[0];
        String accessory = parts[1];
        this.mCrc = Long.valueOf(parts[2], 16).longValue();
        // The accessory is parsed only when head and accessory are non-empty and the checksum
        // matches the hexadecimal third field.
        if ((!TextUtils.isEmpty(head)) && (!TextUtils.isEmpty(accessory)) && (isPassCrcVerified(this.mToken, this.mCrc))) {
          parseTokenAccessory(accessory);
        }
      }
    }
  }
  
  public void setAutoPayment(boolean isAutoPayment)
  {
    this.mIsAutoPayment = isAutoPayment;
  }
  
  public void setAutoPaymentDate(long autoPaymentDate)
  {
    this.mAutoPaymentDate = autoPaymentDate;
  }
  
  public void setQrCode(String qrCode)
  {
    this.mQrCode = qrCode;
  }
}
