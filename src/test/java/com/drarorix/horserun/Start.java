package com.drarorix.horserun;

import com.drarorix.standin.NativeGame;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.UpdateServer;
import com.velmenex.mobile.GameCenter;
import com.velmenex.mobile.UpdateManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: starts the stand-in servers, launches GameLauncher under Robolectric (its host)
 * and prints what the launch did. Run with {@code mvn -B -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static boolean updateChecked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeGame.TAG)) {
            if (item.msg.contains("VersionAvailable")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.startAll(0);
        try {
            System.out.println("stand-in servers on " + server.getUrl());
            StandInSettings.pointAt(server.getUrl());
            UpdateServer.get().setVersions("1", null); // the server's version is the one installed
            GameLauncher game = Robolectric.buildActivity(GameLauncher.class).setup().get();
            GameCenter gc = game.getGameCenter();
            UpdateManager um = game.getUpdateManager();
            for (int i = 0; i < 400 && (gc.isQueryingProducts() || !updateChecked()); i++) {
                Thread.sleep(5);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            System.out.println("game center: " + gc.getName() + ", features " + gc.getFeatures()
                    + ", available " + gc.isAvailabe() + ", logged in " + gc.isLoggedIn());
            for (GameCenter.Product p : gc.getProducts()) {
                System.out.println("product: " + p.identifier + " " + p.price + " " + p.currency + " -> " + p.detail
                        + " \"" + p.description + "\" (" + p.source + ")");
            }
            System.out.println("SDK init: " + (StandInSettings.sdkInited() ? "finished" : "not finished")
                    + (ShadowToast.getLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast()));
            System.out.println("update manager: " + um.getName() + ", features " + um.getFeatures());
            System.out.println("update check: " + (updateChecked() ? "answered" : "no answer yet"));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeGame.TAG)) {
                System.out.println("native game got: " + item.msg);
            }
        } finally {
            server.stop();
        }
    }
}
