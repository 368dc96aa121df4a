package com.velmenex.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.drarorix.standin.StandInServer;
import com.drarorix.standin.UpdateServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateActivityTest {
    private StandInServer server;
    private final UpdateServer updates = UpdateServer.get();
    private Application app;
    private UpdateManager manager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAll(0);
        updates.clear();
        app = RuntimeEnvironment.getApplication();
        Bundle metaData = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("updateURL", server.getUrl() + "/update?");
        metaData.putBoolean("externalResource", true);
        manager = new UpdateManager(app);
        ShadowStatFs.registerStats(manager.getExternalFilesDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(manager.getUpdateDir(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) (i * 31 + seed + i / 7);
        return b;
    }

    static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    /** A SolarPatch container with one record per {kind, name, flags, md5, payload}. */
    static byte[] solarPatch(Object[]... records) throws Exception {
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(index);
        out.writeInt(SolarPatch.MAGIC);
        out.writeInt(records.length);
        int headerSize = 8;
        for (Object[] r : records)
            headerSize += 1 + 2 + ((String) r[1]).length() + 8 + 8 + 4 + 1 + (r[3] == null ? 0 : 16);
        long offset = headerSize;
        ByteArrayOutputStream payloads = new ByteArrayOutputStream();
        for (Object[] r : records) {
            byte[] payload = (byte[]) r[4];
            out.writeByte((Integer) r[0]);
            out.writeUTF((String) r[1]);
            out.writeLong(offset);
            out.writeLong(payload.length);
            out.writeInt((Integer) r[2]);
            byte[] md5 = (byte[]) r[3];
            out.writeByte(md5 == null ? 0 : 16);
            if (md5 != null)
                out.write(md5);
            payloads.write(payload);
            offset += payload.length;
        }
        index.write(payloads.toByteArray());
        return index.toByteArray();
    }

    static byte[] bsdiff(byte[] oldData, byte[] newData) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        io.sigpipe.jbsdiff.Diff.diff(oldData, newData, out);
        return out.toByteArray();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    private UpdateActivity start(Intent intent) {
        ActivityController<UpdateActivity> c = Robolectric.buildActivity(UpdateActivity.class, intent);
        return c.create().start().resume().visible().get();
    }

    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static CharSequence latestTitle() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    private Intent appUpdateIntent() {
        return new Intent(app, UpdateActivity.class);
    }

    @Test
    public void appUpdatePatchesTheInstalledApkAndInstallsIt() throws Exception {
        byte[] installed = bytes(5000, 1);
        byte[] newApk = installed.clone();
        System.arraycopy(bytes(300, 9), 0, newApk, 1200, 300);
        File source = new File(app.getCacheDir(), "installed.apk");
        Files.write(source.toPath(), installed);
        app.getApplicationInfo().sourceDir = source.getAbsolutePath();
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", newApk);
        updates.add(false, "patch", "game.sp",
                solarPatch(new Object[] { SolarPatch.CHANGED, "game.apk", 1, md5(installed), bsdiff(installed, newApk) }));

        UpdateActivity activity = start(appUpdateIntent());
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);

        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File patched = new File(install.getData().getPath());
        assertEquals(new File(manager.getStageDir(), "game.apk"), patched);
        assertArrayEquals(newApk, Files.readAllBytes(patched.toPath()));
        assertArrayEquals(installed, Files.readAllBytes(source.toPath()));
    }
}
