package com.drarorix.horserun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.de.aligame.api.GalriTix;
import com.de.aligame.tv.models.TokenBean;
import com.drarorix.standin.GameServer;
import com.drarorix.standin.NativeGame;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.TopGateway;
import com.velmenex.mobile.GameCenter;
import com.yunos.account.services.AccountServiceStandIn;
import com.yunos.tv.baodian.common.AuthWrapperActivity;
import com.yunos.tv.baodian.common.ConsumeActivity;

import galritix.AuthManager;
import galritix.TopClient;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The game's jobs from its launcher, against the stand-in servers; the native game is the NativeGame stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {
    private static final String PRODUCTS = GameServer.products;
    private StandInServer server;
    private Application app;
    private ActivityController<GameLauncher> controller;
    private GameCenter gc;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.startAll(0);
        AccountServiceStandIn.reset();
        TopGateway.reset();
        StandInSettings.pointAt(server.getUrl());
        controller = Robolectric.buildActivity(GameLauncher.class).setup();
        gc = controller.get().getGameCenter();
        waitFor(() -> StandInSettings.sdkInited() && !gc.isQueryingProducts());
    }

    @After
    public void tearDown() throws Exception {
        StandInSettings.endSdk();
        GameServer.products = PRODUCTS;
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; native game got " + events());
    }

    /** What the native game was told. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeGame.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    private static boolean got(String prefix) {
        for (String e : events()) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The user logs in on the login screen: the TV's account service authorises, the server knows the user. */
    private void login() throws Exception {
        assertTrue(gc.login());
        assertEquals("com.yunos.tv.baodian.common.AuthWrapperActivity", nextStarted().getComponent().getClassName());
        for (int i = 0; i < 10; i++) { // the login check has settled
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        synchronized (TopGateway.class) { // the server answers once it knows the new session's user
            AuthManager.getInstance(app).requestAuth(200);
            String session = null;
            for (int i = 0; i < 500 && session == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
                session = TopClient.getInstance().buildParams(null, new HashMap<String, String>()).get("session");
            }
            TopGateway.addUser(session, "horse_fan", "u100", 1000, 300);
        }
        waitFor(() -> got("onLogin"));
    }

    private static GameCenter.Payment payment(String identifier) {
        GameCenter.Payment payment = new GameCenter.Payment();
        payment.identifier = identifier;
        payment.userId = "u100";
        payment.zoneId = 3;
        return payment;
    }

    @Test
    public void launchCreatesTheAlipayGameCenterAndTheDuweiUpdateManager() {
        assertEquals("AlipayTV2", gc.getName());
        assertEquals(17, gc.getFeatures());
        assertEquals("Duwei", controller.get().getUpdateManager().getName());
        assertTrue(GalriTix.isSupportAuthorize(app));
        assertFalse(gc.isLoggedIn());
    }

    @Test
    public void productListComesFromTheConfigServerAndReloadsOnResume() throws Exception {
        List<GameCenter.Product> products = gc.getProducts();
        assertEquals(2, products.size());
        assertEquals("horserun.coins60", products.get(0).identifier);
        assertEquals(6.0f, products.get(0).price, 0);
        assertEquals("60.0", products.get(0).detail);
        assertEquals("AlipayTV2", products.get(0).source);

        GameServer.products = "<Products><Product identifier=\"horserun.saddle\" price=\"12\" detail=\"1\" desc=\"saddle\"/></Products>";
        controller.pause().resume();
        waitFor(() -> !gc.isQueryingProducts());
        assertEquals("horserun.saddle", gc.getProducts().get(0).identifier);
        assertEquals(1, gc.getProducts().size());
    }

    @Test
    public void loginOnTheLoginScreenEndsInOnLogin() throws Exception {
        login();
        assertTrue(gc.isLoggedIn());
        assertEquals("u100", gc.getUserId());
        assertEquals("horse_fan", gc.getUserName());
        assertTrue(events().contains("onLogin AlipayTV2 user=u100"));
        assertFalse(android.text.TextUtils.isEmpty(gc.getSessionId()));
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        login();
        assertTrue(gc.logout());
        assertFalse(gc.isLoggedIn());
        assertTrue(got("onLogout AlipayTV2"));
    }

    @Test
    public void switchAccountOpensTheLoginScreenToChange() throws Exception {
        assertTrue(gc.switchAccount());
        Intent screen = nextStarted();
        assertEquals("com.yunos.tv.baodian.common.AuthWrapperActivity", screen.getComponent().getClassName());
        assertEquals("ali_tv_extra_login_type_change", screen.getStringExtra("ali_tv_extra_login_type"));
    }

    @Test
    public void switchAccountEndsWithTheGameHoldingTheSecondUser() throws Exception {
        login();
        assertTrue(gc.switchAccount());
        Robolectric.buildActivity(AuthWrapperActivity.class, nextStarted()).setup();
        // the account app, started by the login screen, logs a second user in and broadcasts it
        AccountServiceStandIn.logIn(app, nextStarted(), "pony_rider", "u200");
        waitFor(() -> got("onLogin AlipayTV2 user=u200"));
        assertEquals("pony_rider", gc.getUserName());
        assertEquals("u200", gc.getUserId());
    }

    @Test
    public void purchaseOrdersThenPaysAndEndsInOnPay() throws Exception {
        login();
        GameCenter.Payment payment = payment("horserun.coins60");
        assertTrue(gc.purchase(payment));

        Intent pay = nextStarted();
        assertEquals(ConsumeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("60 coins", pay.getStringExtra("title"));
        Map<String, String> order = GameServer.orders.get(GameServer.orders.size() - 1);
        assertEquals(payment.orderId, order.get("order_id"));
        assertEquals("6.0", order.get("price"));
        assertEquals("3", order.get("zone_id"));

        ConsumeActivity.currentCallback().onPayResult(true); // the user paid on the pay page
        waitFor(() -> got("onLeave"));
        assertEquals("[onPay AlipayTV2 status=0, onLeave AlipayTV2]",
                events().subList(events().indexOf("onPay AlipayTV2 status=0"), events().size()).toString());
    }

    @Test
    public void purchaseChargesThePriceToTheFen() throws Exception {
        GameServer.products = "<Products><Product identifier=\"horserun.carrot\" price=\"0.53\" detail=\"1\" desc=\"carrot\"/></Products>";
        controller.pause().resume();
        waitFor(() -> !gc.isQueryingProducts());
        login();
        assertTrue(gc.purchase(payment("horserun.carrot")));
        assertEquals(53, TokenBean.buildFromStr(nextStarted().getStringExtra("tokenInfo")).getConsumeQuantity());
    }

    @Test
    public void purchaseOfAProductNotInTheListFails() throws Exception {
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "TestAlipayTVConfig.xml"))) {
            w.write("<AlipayTVConfig><OrderURL Value=\"\"/></AlipayTVConfig>"); // pays without the order server
        }
        gc = Robolectric.buildActivity(GameLauncher.class).setup().get().getGameCenter();
        assertFalse(gc.purchase(payment("horserun.saddle")));
        assertTrue(got("onPay AlipayTV2 status=1"));
    }

    @Test
    public void activitiesAndAwardsComeAsMessages() throws Exception {
        TopGateway.addActivity("ev1", "Spring draw", "one draw a day", 1, "Golden saddle", 5);
        login();
        GameCenter.Message query = new GameCenter.Message();
        query.id = "queryActivities";
        query.message = "{\"event\":\"ev1\"}";
        query.ext1 = "e1";
        assertTrue(gc.sendMessage(query));
        waitFor(() -> got("onMessage AlipayTV2 status=0 id=activities"));

        GameCenter.Message draw = new GameCenter.Message();
        draw.id = "queryAward";
        draw.message = "{\"event\":\"ev1\",\"confirm_key\":\"confirm\",\"behavior_key\":\"behavior\"}";
        assertTrue(gc.sendMessage(draw));
        waitFor(() -> got("onMessage AlipayTV2 status=0 id=award"));
        String all = events().toString();
        assertTrue(all, all.contains("Spring draw") && all.contains("Golden saddle") && all.contains("ext1=e1"));
    }
}
