package galritix;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.de.aligame.api.GalriTix;
import com.de.aligame.tv.ut.UTEvent;
import com.de.aligame.tv.ut.UTPage;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.yunos.mc.global.McConfig;

import java.util.HashMap;
import java.util.Map;

public final class UtTracker {
    private static long startTime = 0;
    private static String trackerId = "os_tv_game_sdk";
    private static String appName = "";
    private static String previousToken = "";
    private static String currentToken = "";


    public static void resetTracker() {
        clearSession();
    }

    public static void reportSecurityLockResult(int result) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("result", result + "");
        sendEvent(UTEvent.IS_SECURITY_LOCK_SUCC, customs);
    }

    public static void init(Context context, String key, String secret) {
        UTAnalytics.getInstance().setContext(context);
        UTAnalytics.getInstance().setAppApplicationInstance((Application) context.getApplicationContext());
        UTAnalytics.getInstance().setChannel(AppInfo.getChannel());
        UTAnalytics.getInstance().setRequestAuthentication(new UTBaseRequestAuthentication(key, secret));
        UTAnalytics.getInstance().setAppVersion(GalriTix.getSdkVersion());
        // 关闭自动页面埋点功能
        UTPageHitHelper.getInstance().turnOffAutoPageTrack();
        clearSession();
        sendEvent(UTEvent.UT_EVE_BOOT, null);
    }

    private static void sendEvent(UTEvent event, Map<String, String> customs) {
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(event.getEventName());
        sendHit(customHitBuilder, customs);
    }

    private static void sendPage(UTPage page, Map<String, String> customs) {
        UTHitBuilders.UTPageHitBuilder pageHitBuilder = new UTHitBuilders.UTPageHitBuilder(page.getPageName());
        pageHitBuilder.setReferPage(page.getPageName());
        sendHit(pageHitBuilder, customs);
    }

    private static void sendHit(UTHitBuilders.UTHitBuilder builder, Map<String, String> customs) {
        UTTracker tracker = getTracker();
        if (tracker == null) {
            return;
        }
        Map<String, String> finalCustoms;
        if (customs == null) {
            finalCustoms = getCommonProperties();
        } else {
            customs.putAll(getCommonProperties());
            finalCustoms = customs;
        }
        builder.setProperties(finalCustoms);
        tracker.send(builder.build());
    }

    public static void showQrCodePage(String orderCode) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderCode);
        sendPage(UTPage.QRCODE, customs);
    }

    public static void reportSecurityLockOpen(String uid, int result) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("user_id", uid);
        customs.put("result", result + "");
        sendEvent(UTEvent.IS_SECURITY_LOCK_OPEN, customs);
    }

    public static void updateLogin(String userId, String userName) {
        LogUtils.d("utdump", "===== " + userId + " ===== login");
        UTAnalytics.getInstance().updateUserAccount(userId, userName);
    }

    public static void reportAlipayClick(String controlName, String typeCode, int balance, boolean isNew) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("ControlName", controlName);
        customs.put("type_code", typeCode);
        customs.put("account_balance", String.valueOf(balance));
        customs.put("is_new", isNew ? "1" : "0");
        sendEvent(UTEvent.CLICK_ALIPAY_TYPE, customs);
    }

    public static void reportPayTypeClick(String orderCode, String payMethod, String loanCredit) {
        if ("Alipay".equalsIgnoreCase(payMethod)) {
            reportAlipayTypeClick(orderCode, "1002", loanCredit);
        } else if ("Balance".equalsIgnoreCase(payMethod)) {
            reportAlipayTypeClick(orderCode, "1001", loanCredit);
        } else if ("Loan".equalsIgnoreCase(payMethod)) {
            reportAlipayTypeClick(orderCode, "1003", loanCredit);
        } else if ("SnSCoin".equalsIgnoreCase(payMethod)) {
            reportAlipayTypeClick(orderCode, "1004", loanCredit);
        }
    }

    public static void reportPayMethod(String amount, String coinType, String result, String payMethod) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("payMethod", payMethod);
        customs.put("sdkver", AppInfo.getSdkVersion());
        customs.putAll(getCommonProperties());
        UTOriginalCustomHitBuilder originalCustomHitBuilder = new UTOriginalCustomHitBuilder("", 15202, amount, coinType, result, customs);
        sendHit(originalCustomHitBuilder, null);
    }

    public static void reportOrderInfo(boolean isLogined) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("is_login", isLogined ? "1" : "0");
        sendEvent(UTEvent.ORDER_INFO, customs);
    }

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }


    public static void updateToken(String token) {
        String formatToken = token;
        if (TextUtils.isEmpty(formatToken)) {
            //清空token
            previousToken = "";
            currentToken = "";
            LogUtils.e("utdump", "clear token");
        } else {
            if (!currentToken.equals(formatToken)) {
                previousToken = currentToken;
                currentToken = formatToken;
            }
        }
    }

    public static void reportAlipayExpose(String orderCode, String from) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderCode);
        if (!TextUtils.isEmpty(previousToken)) {
            customs.put("order_id_old", previousToken);
        }
        customs.put("expose_code", from);
        sendEvent(UTEvent.ALIPAY_EXPOSE, customs);
    }

    public static void reportSmsError(String orderId, String errCode, String errMsg) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderId);
        customs.put("error_code", errCode);
        customs.put("error_info", errMsg);
        sendEvent(UTEvent.SMS_ERROR, customs);
    }

    public static void reportGameUse() {
        long gameTime = System.currentTimeMillis() - startTime;
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("duration", String.valueOf(gameTime));
        sendEvent(UTEvent.GAME_USE, customs);
    }

    public static void reportQrCodeClick(String orderId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("ControlName", "Login");
        customs.put("order_id", orderId);
        sendEvent(UTEvent.CLICK_QRCODE, customs);
    }

    public static void reportConfirmProtocolClick(String gotoProtocol, String orderCode) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("ControlName", gotoProtocol);
        customs.put("order_id", orderCode);
        sendEvent(UTEvent.CLICK_CONFIRM_PROTOCOL, customs);
    }

    private static void reportAlipayTypeClick(String orderCode, String alipayType, String loanCredit) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderCode);
        customs.put("type_code", alipayType);
        customs.put("account_balance", loanCredit);
        sendEvent(UTEvent.CLICK_ALIPAY_TYPE, customs);
    }

    public static void clearSession() {
        getTracker().removeGlobalProperty(trackerId);
        UTAnalytics.getInstance().updateUserAccount("", "");
    }

    public static void showConfirmProtocolPage(String orderId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderId);
        sendPage(UTPage.CONFIRM_PROTOCOL, customs);
    }

    public static void reportCheckProtocolClick(String gotoProtocol, String orderCode) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("ControlName", gotoProtocol);
        customs.put("order_id", orderCode);
        sendEvent(UTEvent.CLICK_CHECK_PROTOCOL, customs);
    }

    public static void reportLoginSuccess() {
        Map<String, String> customs = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentToken)) {
            customs.put("order_id", currentToken);
        }
        if (!TextUtils.isEmpty(previousToken)) {
            customs.put("order_id_old", previousToken);
        }
        sendEvent(UTEvent.LOGIN_SUCC, customs);
    }

    public static void showCheckProtocolPage(String orderId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderId);
        sendPage(UTPage.CECEK_PROTOCOL, customs);
    }

    public static void reportSmsCheck(String orderId, String from) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderId);
        customs.put("from", from);
        sendEvent(UTEvent.SMS_CHECK, customs);
    }

    public static void reportAuthSuccess() {
        Map<String, String> customs = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentToken)) {
            customs.put("order_id", currentToken);
        }
        if (!TextUtils.isEmpty(previousToken)) {
            customs.put("order_id_old", previousToken);
        }
        sendEvent(UTEvent.AUTH_SUCC, customs);
    }

    public static void reportConfirmBackClick(String controlName) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("ControlName", controlName);
        sendEvent(UTEvent.CLICK_CONFIRM_BACK, customs);
    }

    public static void reportCreditSaleOpen(String orderId, String from) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put("order_id", orderId);
        customs.put("from", from);
        sendEvent(UTEvent.OPEN_CREDIT_SALE, customs);
    }

    public static void reportSecurityLockExpose() {
        sendEvent(UTEvent.SECURITY_LOCK_EXPOSE, null);
    }

    public static void reportSecurityLockClick() {
        sendEvent(UTEvent.SECURITY_LOCK_CLICK, null);
    }

    public static void reportSecurityLockSuccess() {
        sendEvent(UTEvent.SECURITY_LOCK_SUCC, null);
    }

    public static void showConfirmBackPage() {
        HashMap<String, String> customs = new HashMap<String, String>();
        sendPage(UTPage.CONFIRM_BACK, customs);
    }

    private static UTTracker getTracker() {
        return UTAnalytics.getInstance().getTracker(trackerId);
    }

    private static String getAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        try {
            String packageName;
            Context context = McConfig.getGlobalContext();
            if (!TextUtils.isEmpty(packageName = context.getPackageName())) {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (info != null) {
                    appName = context.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(appName) ? (appName = "UnknowAppname") : appName;
    }

    @SuppressLint(value = {"NewApi"})
    private static Map<String, String> getCommonProperties() {
        HashMap<String, String> customs = new HashMap<String, String>();
        customs.put("ext-os", "TVBox");
        customs.put("ext-sn", Build.SERIAL);
        customs.put("ext-sdkver", GalriTix.getSdkVersion());
        customs.put("OS", "YunOS");
        customs.put("apk_name", AppInfo.getPackageName());
        customs.put("app_name", getAppName());
        customs.put("app_version", AppInfo.getAppVersion());

        return customs;
    }
}
