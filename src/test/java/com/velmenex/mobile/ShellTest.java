package com.velmenex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.drarorix.horserun.GameLauncher;
import com.drarorix.horserun.R;
import com.drarorix.horserun.StandInSettings;
import com.drarorix.standin.StandInServer;
import com.velmenex.mobile.http.HttpUtils;
import com.velmenex.mobile.util.CarrierHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /** The paths the image picker reported, null for an error. */
    private final List<String> paths = new ArrayList<>();

    @Test
    public void appStartsAsMainApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertEquals(false, ((MainApplication) app).hasNotificationManager());
    }

    /** A game's application that names its notification manager factory before onCreate creates it. */
    public static class GameApplication extends MainApplication {
        @Override
        public void onPrecreate() {
            setNotificationManagerFactoryName(GameNotifications.class.getName());
        }
    }

    public static class GameNotifications implements NotificationManager {
    }

    @Test
    @Config(application = GameApplication.class)
    public void gameNamesItsNotificationManagerBeforeTheAppCreatesIt() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getNotificationManager() instanceof GameNotifications);
    }

    @Test
    public void launchWithoutConfigServerListsTheShippedProducts() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        StandInSettings.pointAt("http://127.0.0.1:" + closedPort);
        try {
            GameCenter gc = Robolectric.buildActivity(GameLauncher.class).setup().get().getGameCenter();
            List<String> products = new ArrayList<>();
            for (GameCenter.Product p : gc.getProducts()) {
                products.add(p.identifier + " " + p.price + " " + p.detail);
            }
            assertEquals(List.of("horserun.coins60 6.0 60.0", "horserun.coins300 30.0 300.0"), products);
            assertEquals("assets", ((BaseGameCenter) gc).getProductCfgSource());
        } finally {
            StandInSettings.endSdk(); // the launch started the SDK
        }
    }

    @Test
    public void openURLShowsThePageInTheWebBrowser() {
        NativeActivity host = Robolectric.buildActivity(NativeActivity.class).setup().get();
        host.openURL("http://127.0.0.1/help.html");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        WebView web = browser.findViewById(R.id.webview_web);
        assertEquals("http://127.0.0.1/help.html", Shadows.shadowOf(web).getLastLoadedUrl());
        browser.findViewById(R.id.webview_close).performClick();
        assertTrue(browser.isFinishing());
    }

    private AndroidImagePicker picker(NativeActivity host) {
        AndroidImagePicker picker = new AndroidImagePicker(host);
        picker.setListener(new ImagePicker.Listener() {
            @Override
            public void onPickComplete(Activity a, ImagePicker p, String path) {
                paths.add(path);
            }

            @Override
            public void onPickError(Activity a, ImagePicker p) {
                paths.add(null);
            }
        });
        return picker;
    }

    /** The device's media provider, as far as a camera intent needs it: a scanned file keeps its file Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The app the picker started (camera or crop) writes n bytes to its output Uri and returns OK with data. */
    private static void answer(NativeActivity host, int n, Intent data) throws IOException {
        Intent started = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[n]);
        Shadows.shadowOf(host).receiveResult(started, Activity.RESULT_OK, data);
    }

    @Test
    public void pickedImageIsCopiedAndReported() throws Exception {
        NativeActivity host = Robolectric.buildActivity(NativeActivity.class).setup().get();
        AndroidImagePicker picker = picker(host);
        ImagePicker.Config config = new ImagePicker.Config();
        config.source = 1;
        config.path = new File(host.getFilesDir(), "avatar.jpg").getAbsolutePath();
        assertTrue(picker.pick(config));

        ShadowActivity.IntentForResult pick = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(host.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        Shadows.shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertEquals(List.of(config.path), paths);
        assertEquals(3, Files.readAllBytes(new File(config.path).toPath()).length);
    }

    @Test
    public void photoIsReportedAtTheTargetPath() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        NativeActivity host = Robolectric.buildActivity(NativeActivity.class).setup().get();
        ImagePicker.Config config = new ImagePicker.Config();
        config.source = 2;
        config.path = new File(host.getFilesDir(), "photo.jpg").getAbsolutePath();
        assertTrue(picker(host).pick(config));
        answer(host, 3, null); // a camera given an output Uri returns no data
        assertEquals(List.of(config.path), paths);
        assertEquals(3, Files.readAllBytes(new File(config.path).toPath()).length);
    }

    @Test
    public void croppedPhotoIsKept() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        NativeActivity host = Robolectric.buildActivity(NativeActivity.class).setup().get();
        ImagePicker.Config config = new ImagePicker.Config();
        config.source = 2;
        config.cropEnabled = true;
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // the target and camera files are named in one second
        assertTrue(picker(host).pick(config));
        answer(host, 3, null);
        answer(host, 2, new Intent());
        assertEquals(2, Files.readAllBytes(new File(paths.get(0)).toPath()).length);
    }

    @Test
    public void httpUtilsGetsFromTheServer() throws Exception {
        StandInServer server = StandInServer.startAll(0);
        try {
            HttpResponse r = HttpUtils.get(RuntimeEnvironment.getApplication(),
                    server.getUrl() + "/horserun/products?app_name=com.drarorix.horserun", null);
            assertEquals(200, r.getStatusLine().getStatusCode());
            assertTrue(EntityUtils.toString(r.getEntity()).contains("<Products"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void carrierComesFromTheSubscriberId() {
        Context ctx = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
        assertEquals(CarrierHelper.Carrier.ChinaUnicom, CarrierHelper.detectCarrier(ctx));
    }
}
