package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.de.aligame.api.GalriTix;
import com.de.aligame.api.IAuthListener;
import com.de.aligame.api.IInitListener;
import com.de.aligame.api.IPayListener;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.TopGateway;
import com.yunos.account.services.AccountServiceStandIn;

import galritix.AuthManager;
import galritix.AuthManager2;
import galritix.TopEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayScreensTest {
    private Application app;
    private StandInServer server;
    /** What the game's listeners were told, in order. */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private String token;

    private final IInitListener initListener = new IInitListener() {
        public void onInitFinish() { events.add("initFinish"); }
        public void onInitError(String msg) { events.add("initError"); }
    };
    private final IAuthListener authListener = new IAuthListener() {
        public void onAuthSucess(int code) { events.add("authSuccess " + code); }
        public void onAuthCancel() { events.add("authCancel"); }
        public void onAuthError(int code, String msg) { events.add("authError " + code); }
        public void onLogout() { events.add("logout"); }
    };
    private final IPayListener payListener = new IPayListener() {
        public void onSuccess(String productName, int amount) { events.add("paid " + amount); }
        public void onCancel(String productName, int amount) { events.add("payCancel " + amount); }
        public void onError(String productName, int amount, String errorMessage) { events.add("payError " + amount); }
    };

    /** The TV's child-lock settings: one row, islock 1 or 0. */
    public static final class ChildLockProvider extends ContentProvider {
        static int isLock;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"islock"});
            c.addRow(new Object[] {isLock});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        ComponentName service = new ComponentName("com.yunos.account", "com.yunos.account.gamebox.authorize.AuthorizeService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.yunos.tv.accountservice"));
        AccountServiceStandIn.reset();
        server = StandInServer.startAll(0);
        TopEnvironment.setGatewayUrl(server.getUrl() + TopGateway.PATH);
        TopGateway.reset();
        TopGateway.addApp("app1", "secret1");
        TopGateway.addUser("sess1", "horse_fan", "u100", 500, 300);
        GalriTix.init(app, "app1", "secret1", initListener, authListener);
        await("initFinish");
    }

    @After
    public void tearDown() {
        GalriTix.destroy();
        server.stop();
    }

    /** Logs in through the account service; the gateway knows the user's session as "sess1". */
    private void login() throws Exception {
        AuthManager.getInstance(app).requestAuth(200);
        await("authSuccess 200");
        AuthManager2.setAccessToken("sess1");
        events.clear();
    }

    /** Runs the main looper until the event has come (background threads answer meanwhile). */
    private void await(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started; events " + events);
    }

    private void idleUntil(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** The game pays for an item as GalriTix.payFromServer does; the consume page opens with the gateway's token. */
    private ConsumeActivity pay(int amount) throws Exception {
        GalriTix.payFromServer("Golden saddle", amount, "cp-1", "http://cp.example/notify", payListener);
        Intent intent = nextStarted();
        assertEquals(ConsumeActivity.class.getName(), intent.getComponent().getClassName());
        token = intent.getStringExtra("tokenInfo");
        ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
        idleUntil(ConsumeActivity.getConsumeView(activity));
        return activity;
    }

    /** Texts of the shown buttons under a view. */
    private static List<String> buttons(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof Button) {
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(((Button) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void click(View root, String text) {
        Button b = find(root, text);
        assertNotNull("no button " + text + " in " + buttons(root), b);
        b.performClick();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && ((Button) view).getText().toString().startsWith(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static String resultTitle(Activity activity) {
        return ((TextView) activity.findViewById(com.drarorix.horserun.R.id.result)
                .findViewById(com.drarorix.horserun.R.id.ali_de_bd_consume_result_title)).getText().toString();
    }

    @Test
    public void payFromTheBalance() throws Exception {
        login();
        ConsumeActivity activity = pay(200);
        assertEquals("[宝点余额支付]", buttons(ConsumeActivity.getConsumeView(activity)).toString());
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        await("paid");
        assertEquals("[paid 200]", events.toString());
        assertEquals(300, TopGateway.getDeposit("sess1"));
        assertEquals("成功支付2元", resultTitle(activity));
    }
}
