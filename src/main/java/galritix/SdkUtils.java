package galritix;

import org.json.JSONObject;

/**
 * SDK values sent with the pay calls.
 */
public final class SdkUtils {
    public static String getSdkVersion() {
        return AppInfo.getSdkVersion();
    }

    public static String getAppKey() {
        return AppInfo.getAppKey();
    }

    /** The other_msg param: the paying user's nick. */
    public static String formatOtherMsg(String userNick) {
        try {
            return new JSONObject().put("nick", userNick == null ? "" : userNick).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
