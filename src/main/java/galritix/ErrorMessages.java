/*
 * Maps server error codes to Chinese user messages, filled once in a static block. getMessage
 * returns null for any code that is not in the map.
 */
package galritix;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages
{
  public static final Map<String, String> messageMap = new HashMap();

  static
  {
    messageMap.put("CTEK_APP_NOT_SUPPORT_CREDIT", "应用不支持信用支付");
    messageMap.put("USER_UNENABLED_EXCESSIVE", "用户未确认订单过多");
    messageMap.put("USER_CANNT_LOAN", "用户无信用消费资格");
    messageMap.put("USER_ALIPAY_STATUS_ERROR", "用户支付宝状态不正确");
    messageMap.put("USER_BILL_PERIOD", "透支的账单逾期，请先充值偿还");
    messageMap.put("USER_NOT_BOUND_PAY_ACCOUNT", "当前用户的淘宝账号未绑定支付宝");
    messageMap.put("UNKNOWN_ERROR", "未知错误");
  }

  public static String getMessage(String code)
  {
    return messageMap != null ? messageMap.get(code) : null;
  }
}
