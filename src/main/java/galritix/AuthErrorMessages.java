/*
 * Maps the authorization result codes -1001 to -1009 to fixed Chinese user-facing text, filled
 * once in a static initializer.
 */
package galritix;

import java.util.HashMap;
import java.util.Map;

public final class AuthErrorMessages {
  private static Map<Integer, String> messages = new HashMap<Integer, String>();
  
  static {
    // -1001 is the success code, and the other codes describe failures.
    messages.put(-1001, "授权成功");
    messages.put(-1002, "授权失败网络异常");
    messages.put(-1003, "授权失败用户未登录淘宝账号");
    messages.put(-1004, "授权失败没有绑定授权服务");
    messages.put(-1005, "授权失败客户端包名不存在");
    messages.put(-1006, "授权失败用户在授权界面按返回键");
    messages.put(-1007, "授权失败其他错误");
    messages.put(-1008, "远程服务调用异常");
    messages.put(-1009, "设备不支持登陆授权");
  }

  /**
   * Generate message by specific error code
   * 
   * @param code error code
   * @return error message
   */
  public static String getMessage(final int code) {
    // Returns null for any code outside -1001..-1009, because HashMap.get finds no entry for it.
    return messages.get(code);
  }
}
