package galritix;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * TOP md5 sign: upper hex md5 of secret + sorted key/value pairs + secret.
 */
public final class SignUtils {
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder(secret == null ? "" : secret);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && !TextUtils.isEmpty(e.getKey()) && !TextUtils.isEmpty(e.getValue())) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        sb.append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
