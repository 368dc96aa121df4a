/*
 * Stand-in for the YunOS mc library's AliBaseError (not served by any registry): the SDK's error
 * codes and their texts (those of the account service's codes are the SDK's AuthErrorMessages).
 */
package com.yunos.mc.utils;

import galritix.AuthErrorMessages;

import java.util.HashMap;
import java.util.Map;

public final class AliBaseError {
    public static final int INT_ERROR_AUTH_SUCCESS = -1001;
    public static final int INT_ERROR_AUTH_NETWORK = -1002;
    public static final int INT_ERROR_AUTH_NO_TAOBAO_LOGIN = -1003;
    public static final int INT_ERROR_AUTH_NO_SERVICE = -1004;
    public static final int INT_ERROR_AUTH_NO_PACKAGE = -1005;
    public static final int INT_ERROR_AUTH_BACK = -1006;
    public static final int INT_ERROR_AUTH_OTHER = -1007;
    public static final int INT_ERROR_REMOTE_CALL = -1008;
    public static final int INT_ERROR_DEVICE_UNSUPPORTED = -1009;
    public static final int INT_ERROR_SERVER = -2200;
    public static final int INT_ERROR_NETWORK = -2201;
    public static final int INT_ERROR_AUTH_EXPIRED = -2209;
    public static final int INT_ERROR_NOT_AUTHORIZED = -2210;

    private static final Map<Integer, String> messages = new HashMap<Integer, String>();

    static {
        messages.put(INT_ERROR_SERVER, "服务端错误");
        messages.put(INT_ERROR_NETWORK, "网络异常");
        messages.put(INT_ERROR_AUTH_EXPIRED, "授权已过期");
        messages.put(INT_ERROR_NOT_AUTHORIZED, "未授权");
    }

    private AliBaseError() {
    }

    public static String getErrMsg(int code) {
        String msg = AuthErrorMessages.getMessage(code);
        if (msg == null) {
            msg = messages.get(code);
        }
        return msg != null ? msg : "未知错误";
    }
}
