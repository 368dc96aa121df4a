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

    @Test
    public void theTokenDecidesThePayMethods() throws Exception {
        login();
        // balance enough: balance only; short by 200 within the credit: loan or Alipay; short by 400: Alipay
        assertEquals("[宝点余额支付]", buttons(ConsumeActivity.getConsumeView(pay(500))).toString());
        assertEquals("[先玩后付2元\n借款支付，到期自动还款, 支付宝支付2元]", buttons(ConsumeActivity.getConsumeView(pay(700))).toString());
        assertEquals("[支付宝支付4元]", buttons(ConsumeActivity.getConsumeView(pay(900))).toString());
        assertEquals("[]", events.toString());

        // a broken token ends on an error page and in the game's error callback
        ConsumeActivity.startConsume(app, "ct-broken-0", "Golden saddle", ConsumeActivity.getCallback());
        ConsumeActivity broken = Robolectric.buildActivity(ConsumeActivity.class, nextStarted()).setup().get();
        assertEquals("未知错误", resultTitle(broken));
        await("payError");
    }

    @Test
    public void balancePayWaitsForTheChildLock() throws Exception {
        login();
        Robolectric.buildContentProvider(ChildLockProvider.class).create("com.yunos.tv.childlock.ChildlockProvider");
        ChildLockProvider.isLock = 1;
        ConsumeActivity activity = pay(200);
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        Intent lock = nextStarted();
        assertEquals("com.yunos.tv.childlock.activity.ValidateLockActivity", lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("type", 0));
        assertEquals(500, TopGateway.getDeposit("sess1"));
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION").putExtra("result", "success"));
        await("paid");
        assertEquals(300, TopGateway.getDeposit("sess1"));

        // a failed lock check pays nothing
        events.clear();
        activity = pay(200);
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        nextStarted();
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION").putExtra("result", "fail"));
        await("payError");
        assertEquals(300, TopGateway.getDeposit("sess1"));
    }

    @Test
    public void alipayTopUpThroughTheTvPayClient() throws Exception {
        login();
        // unpaid by default
        ConsumeActivity activity = pay(900);
        click(ConsumeActivity.getConsumeView(activity), "支付宝支付4元");
        await("payError 900");
        assertEquals("支付失败", resultTitle(activity));
        // the user cancels in the pay client
        events.clear();
        com.yunos.tv.paysdk.AliTVPayClient.setNextResult(false, "取消");
        activity = pay(900);
        click(ConsumeActivity.getConsumeView(activity), "支付宝支付4元");
        await("payCancel 900");
        assertTrue(activity.isFinishing());
        // paid
        events.clear();
        com.yunos.tv.paysdk.AliTVPayClient.setNextResult(true, "成功");
        activity = pay(900);
        click(ConsumeActivity.getConsumeView(activity), "支付宝支付4元");
        await("paid 900");
        assertEquals("成功支付4元", resultTitle(activity));
    }

    @Test
    public void resultPageButtons() throws Exception {
        login();
        ConsumeActivity activity = pay(200);
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        await("paid");
        View result = ConsumeActivity.getConsumeView(activity).getRootView().findViewById(com.drarorix.horserun.R.id.result);
        assertEquals("[我知道了, 设置支付安全锁]", buttons(result).toString());
        click(result, "设置支付安全锁");
        assertEquals(3, nextStarted().getIntExtra("type", 0));
        click(result, "我知道了");
        assertTrue(activity.isFinishing());

        // no network: the page offers the network settings
        Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        events.clear();
        GalriTix.payFromServer("Golden saddle", 200, "cp-2", "http://cp.example/notify", payListener);
        ConsumeActivity offline = Robolectric.buildActivity(ConsumeActivity.class, nextStarted()).setup().get();
        await("payError");
        assertEquals("网络未连接", resultTitle(offline));
        click(offline.findViewById(com.drarorix.horserun.R.id.result), "设置网络");
        assertEquals("android.settings.NETWORK_SETTINGS", nextStarted().getAction());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void giveUpDialogAndGoingToTheBackground() throws Exception {
        login();
        ConsumeActivity activity = pay(200);
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.drarorix.horserun.R.id.ali_de_bd_consume_exit_continue).performClick();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.drarorix.horserun.R.id.ali_de_bd_consume_exit_giveup).performClick();
        await("payCancel 200");
        assertTrue(activity.isFinishing());

        // HOME while paying: the payment is aborted
        events.clear();
        Intent intent;
        GalriTix.payFromServer("Golden saddle", 300, "cp-3", "http://cp.example/notify", payListener);
        intent = nextStarted();
        org.robolectric.android.controller.ActivityController<ConsumeActivity> controller =
                Robolectric.buildActivity(ConsumeActivity.class, intent).setup();
        controller.pause();
        await("payCancel 300");
        assertTrue(controller.get().isFinishing());
    }
}
