package galritix;

import android.os.Build;

import java.security.MessageDigest;

/**
 * A stable hash of this device (hex md5 of model, serial and ANDROID_ID; never holds "_").
 */
public final class DeviceFingerprint {
    private static DeviceFingerprint instance;
    private String digest;

    public static synchronized DeviceFingerprint getInstance() {
        if (instance == null) {
            instance = new DeviceFingerprint();
        }
        return instance;
    }

    public synchronized String getDigest() {
        if (digest == null) {
            String text = Build.MANUFACTURER + Build.MODEL + Build.SERIAL + AppInfo.getUtdid();
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                digest = hex.toString();
            } catch (Exception e) {
                digest = Integer.toHexString(text.hashCode());
            }
        }
        return digest;
    }
}
