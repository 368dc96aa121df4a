package com.drarorix.horserun;

import android.app.Application;
import android.os.Bundle;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Points the settings the app reads (meta-data, AlipayTVConfig.xml) at a stand-in server. */
public final class StandInSettings {
    private static final String DEFAULT = "http://127.0.0.1:8080";

    public static void pointAt(String url) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Bundle md = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : md.keySet()) {
            Object v = md.get(key);
            if (v instanceof String && ((String) v).startsWith(DEFAULT)) {
                md.putString(key, url + ((String) v).substring(DEFAULT.length()));
            }
        }
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "AlipayTVConfig.xml"))) {
            w.write("<AlipayTVConfig><OrderURL Value=\"" + url + "/horserun/order\"/>"
                    + "<NotifyURL Value=\"" + url + "/horserun/notify\"/></AlipayTVConfig>");
        }
    }
}
