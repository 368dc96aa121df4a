package com.drarorix.horserun;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;

import com.de.aligame.api.GalriTix;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.TopGateway;
import com.velmenex.mobile.AlipayGameCenter;

import galritix.TopEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Points the settings the app reads (meta-data, AlipayTVConfig.xml, the SDK's gateway) at a stand-in server,
 * registers the app's key there and puts the TV's account service on the device, as the TV has it; ends
 * the SDK a launch started.
 */
public final class StandInSettings {
    private static final String DEFAULT = "http://127.0.0.1:8080";

    /** The host's part: the TV's account service resolves on the device. */
    public static void installAccountService() {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName service = new ComponentName("com.yunos.account", "com.yunos.account.gamebox.authorize.AuthorizeService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.yunos.tv.accountservice"));
    }

    /** Starts the stand-in servers and points the SDK's gateway at them. */
    public static StandInServer startWithGateway() throws IOException {
        StandInServer server = StandInServer.startAll(0);
        TopEnvironment.setGatewayUrl(server.getUrl() + TopGateway.PATH);
        return server;
    }

    public static void pointAt(String url) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        Bundle md = pm.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : md.keySet()) {
            Object v = md.get(key);
            if (v instanceof String && ((String) v).startsWith(DEFAULT)) {
                md.putString(key, url + ((String) v).substring(DEFAULT.length()));
            }
        }
        TopEnvironment.setGatewayUrl(url + TopGateway.PATH);
        TopGateway.addApp(md.getString("AlipayAppKey"), md.getString("AlipayAppSecret"));
        installAccountService();
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "AlipayTVConfig.xml"))) {
            w.write("<AlipayTVConfig><OrderURL Value=\"" + url + "/horserun/order\"/>"
                    + "<NotifyURL Value=\"" + url + "/horserun/notify\"/></AlipayTVConfig>");
        }
    }

    private static Field inited() throws Exception {
        Field f = AlipayGameCenter.class.getDeclaredField("mInited");
        f.setAccessible(true);
        return f;
    }

    /** Whether the game center's SDK init has finished. */
    public static boolean sdkInited() {
        try {
            return inited().getBoolean(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the SDK a launch started, so that the next launch in this sandbox starts it afresh. */
    public static void endSdk() throws Exception {
        GalriTix.destroy();
        inited().setBoolean(null, false);
    }
}
