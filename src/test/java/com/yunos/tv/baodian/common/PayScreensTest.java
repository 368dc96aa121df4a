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
import com.drarorix.horserun.StandInSettings;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.TopGateway;
import com.yunos.account.services.AccountServiceStandIn;

import galritix.AuthManager;
import galritix.TopClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayScreensTest {
    private Application app;
    private StandInServer server;
    /** What the game's listeners were told, in order. */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private String token;
    private String session;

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
        StandInSettings.installAccountService();
        AccountServiceStandIn.reset();
        server = StandInSettings.startWithGateway();
        TopGateway.reset();
        TopGateway.addApp("app1", "secret1");
        GalriTix.init(app, "app1", "secret1", initListener, authListener);
        await("initFinish");
        // no SMS code asked for in the last minute (the setting outlives a test)
        galritix.CommonConfig.getInstance(app).setCanShowVerificationCode(0L);
    }

    @After
    public void tearDown() {
        GalriTix.destroy();
        server.stop();
    }

    /** Logs in through the account service; the gateway knows the session the login gave. */
    private void login() throws Exception {
        AuthManager.getInstance(app).requestAuth(200);
        await("authSuccess 200");
        session = TopClient.getInstance().buildParams(null, new java.util.HashMap<String, String>()).get("session");
        TopGateway.addUser(session, "horse_fan", "u100", 500, 300);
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

    /** Idles the main looper until the condition holds (background threads answer meanwhile). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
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

    /** The shown buttons under a view, in layout order. */
    private static List<Button> shownButtons(View view) {
        List<Button> found = new ArrayList<Button>();
        if (view instanceof Button) {
            if (view.getVisibility() == View.VISIBLE) {
                found.add((Button) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shownButtons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Texts of the shown buttons under a view. */
    private static List<String> buttons(View view) {
        List<String> texts = new ArrayList<String>();
        for (Button b : shownButtons(view)) {
            texts.add(b.getText().toString());
        }
        return texts;
    }

    private static void click(View root, String text) {
        Button b = find(root, text);
        assertNotNull("no button " + text + " in " + buttons(root), b);
        b.performClick();
    }

    private static Button find(View view, String text) {
        for (Button b : shownButtons(view)) {
            if (b.getText().toString().startsWith(text)) {
                return b;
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
        assertEquals(300, TopGateway.getDeposit(session));
        assertEquals("成功支付2元", resultTitle(activity));
    }

    @Test
    public void payWhenTheUserInfoDoesNotLoad() throws Exception {
        com.yunos.tv.paysdk.AliTVPayClient.setNextResult(true, "成功");
        for (int amount : new int[] {200, 900}) {
            login();
            GalriTix.payFromServer("Golden saddle", amount, "cp-1", "http://cp.example/notify", payListener);
            Intent intent = nextStarted();
            AccountServiceStandIn.reset(); // the account service no longer answers for the user: the page gets no user info
            ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
            idleUntil(ConsumeActivity.getConsumeView(activity));
            TopGateway.setPaid(intent.getStringExtra("tokenInfo"));
            click(ConsumeActivity.getConsumeView(activity), amount == 200 ? "宝点余额支付" : "支付宝支付4元");
            await("paid " + amount);
        }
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
    public void payMethodsComeInOneAfterAnother() throws Exception {
        login();
        List<Button> shown = shownButtons(ConsumeActivity.getConsumeView(pay(700)));
        assertEquals(100, shown.get(1).getAnimation().getStartOffset() - shown.get(0).getAnimation().getStartOffset());
    }

    @Test
    public void balancePayWaitsForTheChildLock() throws Exception {
        login();
        Robolectric.buildContentProvider(ChildLockProvider.class).create("com.yunos.tv.childlock.ChildlockProvider");
        ChildLockProvider.isLock = 1;
        ConsumeActivity activity = pay(200);
        // a lock answer that no lock check asked for: the pay methods stay, nothing loads, no listener is told
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION"));
        ShadowLooper.idleMainLooper();
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[宝点余额支付]", buttons(ConsumeActivity.getConsumeView(activity)).toString());
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        Intent lock = nextStarted();
        assertEquals("com.yunos.tv.childlock.activity.ValidateLockActivity", lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("type", 0));
        assertEquals(500, TopGateway.getDeposit(session));
        // the check's answer pays once; a second answer while paying changes nothing
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION").putExtra("result", "success"));
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION").putExtra("result", "fail"));
        await("paid");
        assertEquals("[paid 200]", events.toString());
        assertEquals(300, TopGateway.getDeposit(session));
        assertEquals("成功支付2元", resultTitle(activity));

        // a lock answer without a result is no passed check; a failed lock check pays nothing
        events.clear();
        activity = pay(200);
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        nextStarted();
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION"));
        app.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION").putExtra("result", "fail"));
        await("payError");
        assertEquals(300, TopGateway.getDeposit(session));

        // the user leaves the lock check unanswered and backs out of the pay page: the game hears of it
        events.clear();
        activity = pay(200);
        click(ConsumeActivity.getConsumeView(activity), "宝点余额支付");
        nextStarted();
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        await("payCancel 200");
        assertTrue(activity.isFinishing());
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

    /** Loan pay up to the SMS code page: the protocol page, then its dialog. */
    private com.yunos.tv.baodian.view.VerificationCodeView smsCodePage(ConsumeActivity activity) throws Exception {
        click(ConsumeActivity.getConsumeView(activity), "先玩后付");
        View confirm = ConsumeActivity.getSecondConfirmView(activity);
        assertEquals("[同意协议并支付, 查看协议]", buttons(confirm).toString());
        click(confirm, "查看协议");
        android.app.Dialog protocol = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        protocol.findViewById(com.drarorix.horserun.R.id.ali_de_bd_consume_loan_confirm).performClick();
        assertTrue(!protocol.isShowing());
        com.yunos.tv.baodian.view.VerificationCodeView code = ConsumeActivity.getVerificationView(activity);
        idleUntil(code);
        return code;
    }

    /** Loan pay up to the SMS code, then the code the user got typed on the keypad. */
    private void loanWithSmsCode(ConsumeActivity activity) throws Exception {
        com.yunos.tv.baodian.view.VerificationCodeView code = smsCodePage(activity);
        android.widget.GridView keys = (android.widget.GridView) code.findViewById(com.drarorix.horserun.R.id.ali_de_bd_ime_grid);
        for (char c : TopGateway.sentAuthCode(token).toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
    }

    @Test
    public void loanPayWithProtocolAndSmsCode() throws Exception {
        login();
        ConsumeActivity activity = pay(700);
        TopGateway.setPaid(token);
        // BACK from the SMS code page: the pay methods come back and can be clicked again
        smsCodePage(activity);
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(find(ConsumeActivity.getConsumeView(activity), "先玩后付").isEnabled());
        loanWithSmsCode(activity);
        await("paid 700");
        assertEquals(0, TopGateway.getDeposit(session));
        assertEquals("成功支付7元", resultTitle(activity));

    }

    @Test
    public void closeTheLoan() throws Exception {
        login();
        // the user opened credit (SMS code checked) but the order stayed unpaid
        loanWithSmsCode(pay(700));
        await("payError 700");
        events.clear();
        // with credit opened the consume page offers to close the loan
        ConsumeActivity activity = pay(700);
        View consume = ConsumeActivity.getConsumeView(activity);
        TextView close = (TextView) consume.findViewById(com.drarorix.horserun.R.id.ali_de_bd_consume_reason);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        View closeView = ConsumeActivity.getCloseView(activity);
        assertEquals(View.VISIBLE, closeView.getVisibility());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        closeView.findViewById(com.drarorix.horserun.R.id.ali_de_bd_close_confirm_button).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        await("payCancel 700");
        assertTrue(activity.isFinishing());
        // the closed loan stays closed: the next pay page offers no loan
        assertEquals("[支付宝支付2元]", buttons(ConsumeActivity.getConsumeView(pay(700))).toString());
    }

    @Test
    public void signedUserPaysByLoanWithoutSmsCode() throws Exception {
        login();
        loanWithSmsCode(pay(700));
        await("payError 700");
        // signed: the loan confirm page asks for no SMS code
        ConsumeActivity activity = pay(700);
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "先玩后付");
        View confirm = ConsumeActivity.getSecondConfirmView(activity);
        assertEquals("[确认支付]", buttons(confirm).toString());
        click(confirm, "确认支付");
        await("paid 700");
        assertEquals(0, TopGateway.getDeposit(session));
    }

    @Test
    public void taoCoinPay() throws Exception {
        login();
        TopGateway.setSnsCoins(session, 1000);
        ConsumeActivity activity = pay(200);
        assertEquals("[宝点余额支付, 淘金币支付200个]", buttons(ConsumeActivity.getConsumeView(activity)).toString());
        TopGateway.setPaid(token);
        click(ConsumeActivity.getConsumeView(activity), "淘金币支付");
        click(ConsumeActivity.getSecondConfirmView(activity), "确认支付");
        await("paid 200");
        assertEquals(500, TopGateway.getDeposit(session));
        assertEquals("成功支付200个淘金币", resultTitle(activity));
    }

    /** Without a login the game's payment opens the QR page with the gateway's QR token. */
    private QRPaymentActivity openQr() throws Exception {
        events.clear();
        GalriTix.payFromServer("Golden saddle", 300, "cp-4", "http://cp.example/notify", payListener);
        Intent intent = nextStarted();
        assertEquals(QRPaymentActivity.class.getName(), intent.getComponent().getClassName());
        token = intent.getStringExtra("qr_token");
        return Robolectric.buildActivity(QRPaymentActivity.class, intent).setup().get();
    }

    @Test
    public void qrPayPollsUntilPaid() throws Exception {
        QRPaymentActivity activity = openQr();
        android.widget.ImageView qr = (android.widget.ImageView) activity.findViewById(com.drarorix.horserun.R.id.ali_de_bd_consume_qr_img);
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        // the code is opaque black on opaque white, around the logo in the middle
        java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
        for (int y = 0; y < code.getHeight() / 4; y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                colours.add(code.getPixel(x, y));
            }
        }
        assertEquals(new java.util.HashSet<Integer>(java.util.Arrays.asList(0xFF000000, 0xFFFFFFFF)), colours);
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals("[]", events.toString());
        TopGateway.setPaid(token);
        await("paid 300");
        assertEquals("支付成功", resultTitle(activity));
        idleUntil(() -> TopGateway.isConsumed(token));
        click(activity.findViewById(com.drarorix.horserun.R.id.result), "我知道了");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInAndPayFromTheQrPage() throws Exception {
        QRPaymentActivity activity = openQr();
        Button loginPay = (Button) activity.findViewById(com.drarorix.horserun.R.id.ali_de_bd_baodian_consume_loginpay);
        assertEquals(View.VISIBLE, loginPay.getVisibility());
        loginPay.performClick();
        Intent login = nextStarted();
        assertEquals(AuthWrapperActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(-9997, login.getIntExtra("ali_tv_extra_login_from", 0));
        // the login screen logs in through the account service, the QR page hands the payment back to its task
        AuthWrapperActivity wrapper = Robolectric.buildActivity(AuthWrapperActivity.class, login).setup().get();
        idleUntil(activity::isFinishing);
        idleUntil(wrapper::isFinishing);
    }

    @Test
    public void switchAccountScreen() throws Exception {
        login();
        Intent change = new Intent(app, AuthWrapperActivity.class).putExtra("ali_tv_extra_login_type", "ali_tv_extra_login_type_change");
        org.robolectric.android.controller.ActivityController<AuthWrapperActivity> wrapper =
                Robolectric.buildActivity(AuthWrapperActivity.class, change).setup();
        assertEquals("com.yunos.account.AccountLoginIndex", nextStarted().getComponent().getClassName());
        // back from the account app: the still-authorised user ends the screen
        wrapper.pause().resume();
        idleUntil(() -> wrapper.get().isFinishing());
    }

    @Test
    public void loadingOverlay() throws Exception {
        LoadingActivity.show("正在加载");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, nextStarted()).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载", ((TextView) dialog.findViewById(com.drarorix.horserun.R.id.ali_de_bd_progress_title)).getText().toString());
        LoadingActivity.dismissAll();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing() && loading.isFinishing());
    }

    @Test
    public void loginLeftForTheBackgroundAbortsThePayment() throws Exception {
        galritix.PaymentFlow.paying = false;
        // the account app is open to switch the user of a payment
        Intent intent = new Intent(app, AuthWrapperActivity.class).putExtra("ali_tv_extra_login_from", -9996)
                .putExtra("ali_tv_extra_login_type", "ali_tv_extra_login_type_change");
        org.robolectric.android.controller.ActivityController<AuthWrapperActivity> wrapper =
                Robolectric.buildActivity(AuthWrapperActivity.class, intent).setup();
        // HOME: the launcher is the top activity now
        android.app.ActivityManager.RunningTaskInfo home = new android.app.ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.yunos.tv.homeshell", "com.yunos.tv.homeshell.HomeShellActivity");
        Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(home));
        wrapper.pause();
        for (int i = 0; i < 200 && !galritix.PaymentFlow.paying; i++) {
            Thread.sleep(20);
        }
        assertTrue(galritix.PaymentFlow.paying);
        ShadowLooper.idleMainLooper();
        assertTrue(wrapper.get().isFinishing());
    }
}
