package galritix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Checks on the TV's account service.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    /** Whether the YunOS authorize service resolves on this device. */
    public static boolean checkAuthSupport(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent("com.yunos.tv.accountservice");
        intent.setPackage("com.yunos.account");
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    public static boolean isYunosSystem() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.yunos.version"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the QR pay page offers "login and pay". */
    public static boolean needLoginPay(Context context) {
        return checkAuthSupport(context);
    }
}
