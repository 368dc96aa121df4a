/*
 * Describes one entry in a payment choice list: a type key, a title, a subtitle, a callback and a
 * sort index. Factory methods build each entry and fill the titles from string resources, with
 * amounts formatted by AmountFormatter. The payment-method factories set fixed indexes, and
 * compareTo orders choices by ascending index.
 */
package galritix;

import android.content.Context;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.HashSet;

public final class PayChoice
  implements Comparable
{
  /**
   * Type keys of the payment methods. The action choices, such as confirm, protocol, agree and
   * safe lock, use keys that are not in this set.
   */
  public static HashSet<String> payTypes = new HashSet();
  public PayChoiceListener callback;
  public int index;
  public String subtitle;
  public String title;
  public String type;

  static
  {
    payTypes.add("Alipay");
    payTypes.add("Balance");
    payTypes.add("Loan");
    payTypes.add("SnSCoin");
    payTypes.add("TmallPoint");
  }

  public PayChoice(String type, String title, String subtitle, PayChoiceListener callback)
  {
    this.type = type;
    this.title = title;
    this.subtitle = subtitle;
    this.callback = callback;
    // The index starts as the ConsumeType ordinal when fromValue returns a type, and stays 0
    // otherwise; the payment-method factories below overwrite it.
    ConsumeType consumeType = ConsumeType.fromValue(type);
    if (consumeType != null)
      this.index = consumeType.ordinal();
  }

  public static PayChoice createAgreeChoice(Context context, PayChoiceListener listener)
  {
    String agreeText = ResourceUtils.getString(context, "ali_de_bd_string_consume_loan_agree");
    return new PayChoice("aggreeProtoal", agreeText, "", listener);
  }

  public static PayChoice createAlipayChoice(Context context, int amount, int extraAmount, PayChoiceListener listener)
  {
    // For an amount of 1250 cents, the value put into the title format is "12.5".
    String choiceTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_alipay_btn_title"), new Object[] { AmountFormatter.formatAmount(amount) });
    String choiceSubtitle = "";
    // The subtitle appears only for a positive extra amount; zero or a negative amount leaves it
    // empty.
    if (extraAmount > 0)
      choiceSubtitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_alipay_btn_sub_title"), new Object[] { AmountFormatter.formatAmount(extraAmount) });
    PayChoice choice = new PayChoice("Alipay", choiceTitle, choiceSubtitle, listener);
    // Fixed sort positions are Balance 1, Loan 2, SnSCoin 3 and Alipay 4, so Alipay sorts after
    // the other payment methods.
    choice.index = 4;
    return choice;
  }

  public static PayChoice createBalanceChoice(Context context, PayChoiceListener listener)
  {
    String choiceTitle = ResourceUtils.getString(context, "ali_de_bd_pay_choice_deposit_btn_title");
    PayChoice choice = new PayChoice("Balance", choiceTitle, "", listener);
    choice.index = 1;
    return choice;
  }

  public static PayChoice createCoinChoice(Context context, int coins, PayChoiceListener listener)
  {
    // The coin count is shown as a plain integer, not through AmountFormatter.
    String choiceTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_tao_coin_btn_title"), new Object[] { Integer.valueOf(coins) });
    PayChoice choice = new PayChoice("SnSCoin", choiceTitle, "", listener);
    choice.index = 3;
    return choice;
  }

  public static PayChoice createConfirmChoice(PayChoiceListener listener)
  {
    // The action choices keep the index set in the constructor, and their subtitle is either null
    // or empty.
    return new PayChoice("coonfirmPay", "确认支付", null, listener);
  }

  public static PayChoice createLoanChoice(Context context, int amount, PayChoiceListener listener)
  {
    String choiceTitle = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_credit_btn_title"), new Object[] { AmountFormatter.formatAmount(amount) });
    String choiceSubtitle = ResourceUtils.getString(context, "ali_de_bd_pay_choice_credit_btn_sub_title");
    PayChoice choice = new PayChoice("Loan", choiceTitle, choiceSubtitle, listener);
    choice.index = 2;
    return choice;
  }

  public static PayChoice createPayConfirm(String title, String subtitle, PayChoiceListener listener)
  {
    return new PayChoice("payconfirm", title, subtitle, listener);
  }

  public static PayChoice createProtocolChoice(PayChoiceListener listener)
  {
    return new PayChoice("showProtoal", "查看协议", "", listener);
  }

  public static PayChoice createSafeLockChoice(PayChoiceListener listener)
  {
    return new PayChoice("safeLock", "设置支付安全锁", null, listener);
  }

  @Override
  public final int compareTo(Object other)
  {
    PayChoice otherChoice = (PayChoice)other;
    LogUtils.d("Consume", "this.mIndex=" + this.index + " another.mIndex=" + otherChoice.index);
    // Subtracting the small indexes gives the sign of the order, and equal indexes compare as
    // equal. Each call also logs both indexes, and a non-PayChoice argument throws
    // ClassCastException at the cast.
    return this.index - otherChoice.index;
  }

  public static abstract interface PayChoiceListener
  {
    public abstract void onChoice(String type);
  }
}
