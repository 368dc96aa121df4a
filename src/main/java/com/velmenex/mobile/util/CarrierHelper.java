/*
 * Reads SIM and device identifiers from the TelephonyManager and maps subscriber IDs to a Carrier
 * value by their leading digits. detectCarrier queries both SIM slots through a reflective
 * per-slot lookup, classifies each result with fromSubscriberId and picks one. When neither slot
 * yields a known carrier, it falls back to the single-SIM subscriber ID. The other getters return
 * an empty string when no TelephonyManager is available and swallow any exception the query
 * throws.
 */
package com.velmenex.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class CarrierHelper {

    public enum Carrier {
        Unknown,
        ChinaMobile,
        ChinaUnicom,
        ChinaTelcom
    }

    /**
     * Calls getSubscriberIdGemini(int) by reflection on the manager's runtime class. Where that
     * method does not exist or the call fails, the exception is caught and null is returned, which
     * fromSubscriberId maps to Unknown.
     */
    private static String getIMSIBySlot(TelephonyManager telManager, int simID) {
        String imsi = null;
        try {
            Class<?> c = Class.forName(telManager.getClass().getName());
            Class<?>[] parameter = {Integer.TYPE};
            Method method = c.getMethod("getSubscriberIdGemini", parameter);
            Object[] obParameter = {Integer.valueOf(simID)};
            Object subscriberId = method.invoke(telManager, obParameter);
            if (subscriberId != null) {
                imsi = subscriberId.toString();
            }
        } catch (Exception e) {
            imsi = null;
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Matches by five-digit prefix, checked in this order: 46000, 46002, 46007 or 46020 give
     * ChinaMobile; 46001 or 46006 give ChinaUnicom; 46003, 46005 or 46011 give ChinaTelcom. For
     * example, "460061234567890" returns ChinaUnicom, while null, empty or any other prefix
     * returns Unknown.
     */
    public static Carrier fromSubscriberId(String imsi) {
        Carrier carrier = Carrier.Unknown;
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")) {
                return Carrier.ChinaMobile;
            }
            if (!imsi.startsWith("46001") && !imsi.startsWith("46006")) {
                if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                    return Carrier.ChinaTelcom;
                }
                return carrier;
            }
            return Carrier.ChinaUnicom;
        }
        return carrier;
    }

    /**
     * Returns Unknown when there is no TelephonyManager or a SecurityException is thrown.
     */
    public static Carrier detectCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return Carrier.Unknown;
        }
        Carrier carrier = Carrier.Unknown;
        Carrier secondCarrier = Carrier.Unknown;
        try {
            carrier = fromSubscriberId(getIMSIBySlot(telephonyManager, 0));
            secondCarrier = fromSubscriberId(getIMSIBySlot(telephonyManager, 1));
            // Neither slot gave a known carrier, for example where the reflective method is
            // absent, so the single-SIM subscriber ID decides.
            if (carrier == Carrier.Unknown && secondCarrier == Carrier.Unknown) {
                String imsi = telephonyManager.getSubscriberId();
                return fromSubscriberId(imsi);
            }
            // With two known SIMs, prefer China Mobile, then China Unicom.
            if (carrier == Carrier.Unknown && secondCarrier != Carrier.Unknown) {
                carrier = secondCarrier;
            } else {
                if (carrier != Carrier.Unknown && secondCarrier == Carrier.Unknown) {
                    return carrier;
                }
                // Both slots are known from here on. Slot 0 ChinaTelcom with slot 1 ChinaUnicom
                // passes both ChinaMobile checks and ends on ChinaUnicom. Slot 0 ChinaUnicom with
                // slot 1 ChinaTelcom keeps ChinaUnicom, and two ChinaTelcom SIMs keep slot 0.
                if (carrier == Carrier.ChinaMobile) {
                    return carrier;
                }
                if (secondCarrier == Carrier.ChinaMobile) {
                    carrier = secondCarrier;
                } else if (carrier != Carrier.ChinaUnicom && secondCarrier == Carrier.ChinaUnicom) {
                    carrier = secondCarrier;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return Carrier.Unknown;
        }
        return carrier;
    }

    /**
     * Returns the empty string only when there is no manager or the call throws; otherwise the
     * platform's value is passed through, and that value may be null.
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String phoneNumber = "";
        try {
            phoneNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
        }
        return phoneNumber;
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String subscriberId = "";
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        return subscriberId;
    }

    public static String getSerialNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String serialNumber = "";
        try {
            serialNumber = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
        }
        return serialNumber;
    }

    /**
     * Unlike the other getters, the whole lookup sits inside the try, so a failure in
     * getSystemService also yields the empty string.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager == null ? "" : manager.getDeviceId();
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * Matches against the constant names without regard to case, so "chinamobile" gives
     * ChinaMobile; null or no match gives Unknown.
     */
    public static Carrier fromName(String name) {
        if (name != null) {
            for (Carrier carrier : Carrier.values()) {
                if (name.equalsIgnoreCase(carrier.name())) {
                    return carrier;
                }
            }
            return Carrier.Unknown;
        }
        return Carrier.Unknown;
    }
}
