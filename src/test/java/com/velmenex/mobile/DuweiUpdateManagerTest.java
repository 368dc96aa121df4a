package com.velmenex.mobile;

import static com.velmenex.sdk.update.UpdateActivityTest.bytes;
import static com.velmenex.sdk.update.UpdateActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drarorix.standin.StandInServer;
import com.drarorix.standin.UpdateServer;
import com.velmenex.sdk.update.UpdateActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DuweiUpdateManagerTest {
    private StandInServer server;
    private final UpdateServer updates = UpdateServer.get();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAll(0);
        updates.clear();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("updateURL", server.getUrl() + "/update?");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkReportsANewVersionWhichOnCreateThenUpdates() throws Exception {
        NativeActivity host = Robolectric.buildActivity(NativeActivity.class).setup().get();
        UpdateManager manager = new DuweiUpdateManagerFactory().create(host);
        final List<String> events = new ArrayList<String>();
        manager.setListener(new UpdateManager.Listener() {
            public void onNewVersionAvailable() {
                events.add("new");
            }

            public void onNoVersionAvailable() {
                events.add("none");
            }
        });

        updates.setVersions("1", null); // the installed versionCode
        assertTrue(manager.check());
        for (int i = 0; i < 50; i++) { // the answer waits for the main thread meanwhile
            System.gc();
            Thread.sleep(20);
        }
        waitFor(() -> events.size() == 1);
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", bytes(1000, 1));
        assertTrue(manager.check());
        waitFor(() -> events.size() == 2);
        assertEquals("[none, new]", events.toString());

        manager.onCreate();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
    }
}
