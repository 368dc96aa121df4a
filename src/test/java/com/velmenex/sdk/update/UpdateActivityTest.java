package com.velmenex.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.drarorix.standin.StandInServer;
import com.velmenex.mobile.duweiupdate.R;
import com.drarorix.standin.UpdateServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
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

    public static byte[] bytes(int n, int seed) {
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

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private UpdateActivity start(Intent intent) {
        ActivityController<UpdateActivity> c = Robolectric.buildActivity(UpdateActivity.class, intent);
        return c.create().start().resume().visible().get();
    }

    /** Starts the update, agrees to it and waits until the activity ends. */
    private UpdateActivity runToEnd(Intent intent) throws InterruptedException {
        UpdateActivity activity = start(intent);
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        return activity;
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

        UpdateActivity activity = runToEnd(appUpdateIntent());

        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File patched = new File(install.getData().getPath());
        assertEquals(new File(manager.getStageDir(), "game.apk"), patched);
        assertArrayEquals(newApk, Files.readAllBytes(patched.toPath()));
        assertArrayEquals(installed, Files.readAllBytes(source.toPath()));
    }

    @Test
    public void badPatchFallsBackToTheFullApk() throws Exception {
        byte[] installed = bytes(5000, 1);
        byte[] newApk = bytes(5000, 2);
        File source = new File(app.getCacheDir(), "installed.apk");
        Files.write(source.toPath(), installed);
        app.getApplicationInfo().sourceDir = source.getAbsolutePath();
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", newApk);
        updates.add(false, "patch", "game.sp",
                solarPatch(new Object[] { SolarPatch.CHANGED, "game.apk", 1, md5(installed), bytes(100, 3) }));

        UpdateActivity activity = runToEnd(appUpdateIntent());

        File downloaded = new File(Shadows.shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertEquals(new File(new File(manager.getDownloadDir(), "0"), "game.apk"), downloaded);
        assertArrayEquals(newApk, Files.readAllBytes(downloaded.toPath()));
        assertTrue(source.exists());
    }

    @Test
    public void fullApkMovesOnToTheNextUrlAfter404sOrAnMd5Mismatch() throws Exception {
        byte[] apk = bytes(4000, 3);
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", apk, "missing.apk", "mirror.apk");
        updates.put("mirror.apk", bytes(4000, 4));

        UpdateActivity activity = runToEnd(appUpdateIntent());

        File downloaded = new File(Shadows.shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertEquals(new File(new File(manager.getDownloadDir(), "0"), "game.apk"), downloaded);
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertEquals("[missing.apk, missing.apk, missing.apk, missing.apk, missing.apk, mirror.apk, game.apk]",
                updates.requests().toString());
    }

    @Test
    public void serverFileNameOutsideTheDownloadDirIsRefused() throws Exception {
        UpdateManager.UpdateFile uf = manager.new UpdateFile();
        uf.mName = "../game.apk";
        uf.mUrls = new String[] { server.getUrl() + UpdateServer.FILES + "game.apk" };
        try {
            manager.downloadFile(uf);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(new File(manager.getDownloadDir(), "game.apk").exists());
    }

    @Test
    public void downloadResumesFromTheSavedState() throws Exception {
        byte[] apk = bytes(6000, 5);
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", apk);
        File dir = new File(manager.getDownloadDir(), "0");
        dir.mkdirs();
        byte[] part = java.util.Arrays.copyOf(apk, 2500);
        Files.write(new File(dir, "game.apk").toPath(), part);
        Files.write(new File(dir, "game.apk.st").toPath(), ("1\n0,6000," + UpdateManager.hexify(md5(apk))
                + "\n0,2500," + UpdateManager.hexify(md5(part)) + "\n").getBytes("UTF-8"));

        UpdateActivity activity = runToEnd(appUpdateIntent());

        assertEquals("[game.apk bytes=2500-]", updates.requests().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "game.apk").toPath()));
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void apkOfSeveralBlocksDownloadsInSmallReadsAndResumesAfterACancel() throws Exception {
        byte[] apk = bytes(5 * UpdateManager.BLOCK_SIZE / 2 + 1000, 6);
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", apk);
        updates.setPieceSize(4096);
        File downloaded = new File(new File(manager.getDownloadDir(), "0"), "game.apk");

        ActivityController<UpdateActivity> first = Robolectric.buildActivity(UpdateActivity.class, appUpdateIntent());
        first.create().start().resume().visible();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> downloaded.length() > 0);
        // past the first block edge, cancelled without running the main looper (that would let it run on)
        long end = System.currentTimeMillis() + 60000;
        while (downloaded.length() <= UpdateManager.BLOCK_SIZE + 100000 && System.currentTimeMillis() < end)
            Thread.sleep(1);
        first.pause();

        UpdateActivity activity = runToEnd(appUpdateIntent());

        assertEquals("[game.apk, game.apk bytes=" + UpdateManager.BLOCK_SIZE + "-]", updates.requests().toString());
        assertArrayEquals(md5(apk), md5(Files.readAllBytes(downloaded.toPath())));
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The intent the game's resource update starts UpdateActivity with. */
    private Intent resourceUpdateIntent(Activity game) {
        assertTrue(manager.updateResource(game));
        return Shadows.shadowOf(game).getNextStartedActivity();
    }

    private Properties manifest() throws Exception {
        Properties p = new Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(manager.getResourceManifestFile())) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void resourceUpdateUnzipsIntoTheDataDirAndReturnsToTheGame() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("data/"));
            zos.putNextEntry(new ZipEntry("data/sub/"));
            zos.putNextEntry(new ZipEntry("data/a.txt"));
            zos.write("alpha".getBytes("UTF-8"));
            zos.putNextEntry(new ZipEntry("data/sub/b.bin"));
            zos.write(bytes(3000, 7));
        }
        updates.setVersions("1", "5");
        updates.add(true, "zip", "data.zip", zip.toByteArray());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateActivity activity = runToEnd(resourceUpdateIntent(game));

        File ext = manager.getExternalFilesDir();
        assertEquals("alpha", new String(Files.readAllBytes(new File(ext, "data/a.txt").toPath()), "UTF-8"));
        assertArrayEquals(bytes(3000, 7), Files.readAllBytes(new File(ext, "data/sub/b.bin").toPath()));
        assertEquals("5", manifest().getProperty("version"));
        assertEquals("data", manifest().getProperty("files"));
        assertFalse(new File(manager.getUpdateDir(), "stage").exists());
        assertFalse(new File(manager.getUpdateDir(), "download").exists());
        Intent back = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(game.getComponentName(), back.getComponent());
    }

    @Test
    public void resourceZipCarriedInlineAsBase64() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("data/"));
            zos.putNextEntry(new ZipEntry("data/a.txt"));
            zos.write(bytes(2000, 8));
        }
        updates.setVersions("1", "5");
        updates.addInline(true, "zip", "data.zip", zip.toByteArray());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateActivity activity = runToEnd(resourceUpdateIntent(game));

        assertArrayEquals(bytes(2000, 8), Files.readAllBytes(new File(manager.getExternalFilesDir(), "data/a.txt").toPath()));
        assertEquals("[]", updates.requests().toString());
    }

    @Test
    public void resourceZipWithoutFolderEntriesUnzips() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("data/sub/b.bin"));
            zos.write(bytes(3000, 7));
        }
        updates.setVersions("1", "5");
        updates.add(true, "zip", "data.zip", zip.toByteArray());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        runToEnd(resourceUpdateIntent(game));

        assertArrayEquals(bytes(3000, 7), Files.readAllBytes(new File(manager.getExternalFilesDir(), "data/sub/b.bin").toPath()));
    }

    @Test
    public void failingWriteDuringDownloadFailsTheResourceUpdate() throws Exception {
        updates.setVersions("1", "5");
        updates.add(true, "zip", "data.zip", bytes(4000, 3));
        File dir = new File(manager.getDownloadDir(), "1");
        dir.mkdirs();
        // a full disk: every write to the download fails
        Files.createSymbolicLink(new File(dir, "data.zip").toPath(), Paths.get("/dev/full"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateActivity activity = runToEnd(resourceUpdateIntent(game));

        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resourcePatchChangesAddsAndRemovesFiles() throws Exception {
        File ext = manager.getExternalFilesDir();
        File data = new File(ext, "data");
        data.mkdirs();
        byte[] oldA = bytes(4000, 11);
        byte[] newA = oldA.clone();
        System.arraycopy(bytes(100, 12), 0, newA, 2000, 100);
        byte[] c = bytes(3000, 13);
        Files.write(new File(data, "a.bin").toPath(), oldA);
        Files.write(new File(data, "old.txt").toPath(), "old".getBytes("UTF-8"));
        Properties old = new Properties();
        old.setProperty("version", "4");
        old.setProperty("files", "data");
        try (java.io.OutputStream os = new java.io.FileOutputStream(manager.getResourceManifestFile())) {
            old.store(os, null);
        }
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream os = new GZIPOutputStream(gz)) {
            os.write(c);
        }
        updates.setVersions("1", "5");
        updates.add(true, "zip", "data.zip", bytes(10, 0));
        updates.add(true, "patch", "data.sp", solarPatch(
                new Object[] { SolarPatch.CHANGED, "data/a.bin", 1, null, bsdiff(oldA, newA) },
                new Object[] { SolarPatch.ADDED, "data/c.bin", 1, null, gz.toByteArray() },
                new Object[] { SolarPatch.REMOVED, "data/old.txt", 0, null, new byte[0] }));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateActivity activity = runToEnd(resourceUpdateIntent(game));

        assertArrayEquals(newA, Files.readAllBytes(new File(data, "a.bin").toPath()));
        assertArrayEquals(c, Files.readAllBytes(new File(data, "c.bin").toPath()));
        assertFalse(new File(data, "old.txt").exists());
        assertEquals("5", manifest().getProperty("version"));
    }

    /** Applies a resource patch (cache/data.sp) of these records from the data dir into the stage dir; true if it succeeded. */
    private boolean applyPatch(Object[]... records) throws Exception {
        File patchFile = new File(app.getCacheDir(), "data.sp");
        Files.write(patchFile.toPath(), solarPatch(records));
        SolarPatch patch = new SolarPatch();
        patch.parse(patchFile);
        Boolean[] result = new Boolean[1];
        manager.setListener(new UpdateManager.DefaultUpdateListener() {
            @Override
            public void onPatchSuccessed(UpdateManager.PatchState state) {
                result[0] = true;
            }

            @Override
            public void onPatchFailed(UpdateManager.PatchState state) {
                result[0] = false;
            }
        });
        manager.applyPatch(patchFile, patch, null, manager.getExternalFilesDir(), manager.getStageDir());
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void patchRecordOutsideTheStageDirFailsThePatch() throws Exception {
        assertFalse(applyPatch(new Object[] { SolarPatch.ADDED, "../c.bin", 0, null, bytes(100, 1) }));
        assertFalse(new File(manager.getUpdateDir(), "c.bin").exists());
    }

    @Test
    public void patchLeavesNoFileOpen() throws Exception {
        assertTrue(applyPatch(new Object[] { SolarPatch.ADDED, "data/a.bin", 0, null, bytes(100, 1) },
                new Object[] { SolarPatch.ADDED, "data/b.bin", 0, null, bytes(100, 2) }));
        String stage = manager.getStageDir().getCanonicalPath();
        String patchFile = new File(app.getCacheDir(), "data.sp").getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String target = fd.getCanonicalPath();
            assertFalse(target, target.startsWith(stage) || target.equals(patchFile));
        }
    }

    @Test
    public void noFreeSpaceShowsItsDialog() throws Exception {
        ShadowStatFs.registerStats(manager.getExternalFilesDir(), 100000, 0, 0);
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", bytes(4000, 3));

        UpdateActivity activity = start(appUpdateIntent());
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> app.getString(R.string.TextUpdateNoFreeSpaceTitle).equals(String.valueOf(latestTitle())));
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedResourceQueryShowsTheNetworkErrorDialog() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateActivity activity = start(resourceUpdateIntent(game));
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> app.getString(R.string.TextUpdateNetworkErrorTitle).equals(String.valueOf(latestTitle())));
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadErrorEndsTheUpdate() throws Exception {
        updates.setVersions("2", null);
        updates.add(false, "apk", "game.apk", bytes(4000, 3));
        updates.put("game.apk", bytes(4000, 4));

        UpdateActivity activity = runToEnd(appUpdateIntent());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
