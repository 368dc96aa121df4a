package com.de.aligame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.content.Intent;
import android.util.Log;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.TokenBean;
import com.drarorix.horserun.StandInSettings;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.TopGateway;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.yunos.account.services.AccountServiceStandIn;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.global.McConfig;
import com.yunos.tv.baodian.common.AuthWrapperActivity;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

import galritix.AuthManager;
import galritix.ScoreCacheDb;
import galritix.ThreadPools;
import galritix.TopClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalriTixTest {
    private static final String APP_KEY = "23456789";
    private Application app;
    private static StandInServer server;
    /** What the game's listeners were told, in order. */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    private final IInitListener initListener = new IInitListener() {
        @Override
        public void onInitFinish() {
            events.add("initFinish");
        }

        @Override
        public void onInitError(String msg) {
            events.add("initError");
        }
    };

    private final IAuthListener authListener = new IAuthListener() {
        @Override
        public void onAuthSucess(int code) {
            events.add("authSuccess " + code);
        }

        @Override
        public void onAuthCancel() {
            events.add("authCancel");
        }

        @Override
        public void onAuthError(int code, String msg) {
            events.add("authError " + code);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }
    };

    private final IReceiveAwardResultListener awardListener = new IReceiveAwardResultListener() {
        @Override
        public void onResult(ActivityAwardRsp.ActivityAwardModel award) {
            events.add("award " + award.isResult());
        }

        @Override
        public void onError(int code, String msg) {
            events.add("awardError");
        }
    };

    private final IPayListener payListener = new IPayListener() {
        @Override
        public void onSuccess(String productName, int amount) {
            events.add("paid " + productName + " " + amount);
        }

        @Override
        public void onCancel(String productName, int amount) {
            events.add("payCancel " + productName + " " + amount);
        }

        @Override
        public void onError(String productName, int amount, String errorMessage) {
            events.add("payError " + productName + " " + amount + " " + errorMessage);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSettings.startWithGateway();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInSettings.installAccountService();
        AccountServiceStandIn.reset();
        TopGateway.reset();
        TopGateway.addApp(APP_KEY, "secret");
    }

    @After
    public void tearDown() {
        GalriTix.destroy();
    }

    /** Runs the main looper until the event has come (background threads answer meanwhile). */
    private void awaitEvent(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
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

    private void init() throws InterruptedException {
        GalriTix.init(app, APP_KEY, "secret", initListener, authListener);
        awaitEvent("initFinish");
        assertEquals("[initFinish]", events.toString());
        events.clear();
    }

    /** Logs in as the login screen does, through the account service; the gateway knows the user. */
    private void login() throws InterruptedException {
        AuthManager.getInstance(app).requestAuth(200);
        awaitEvent("authSuccess 200");
        String session = TopClient.getInstance().buildParams(null, new HashMap<String, String>()).get("session");
        TopGateway.addUser(session, "horse_fan", "u100", 500, 0);
        events.clear();
    }

    private Intent nextStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent i = Shadows.shadowOf(app).getNextStartedActivity();
            if (i != null) {
                return i;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started; events " + events);
    }

    @Test
    public void initBindsTheAccountServiceAndFinishes() throws Exception {
        init();
        assertTrue(GalriTix.isSupportAuthorize(app));
    }

    @Test
    public void destroyLetsTheSdkStartAgain() throws Exception {
        init();
        GalriTix.destroy();
        init();
        // a call that comes after destroy (a login's score resend asks for the user) must not stop the next init
        GalriTix.destroy();
        assertFalse(GalriTix.Account.isAuth());
        Thread.sleep(200); // its account service binding ends
        init();
    }

    @Test
    public void logSwitchTurnsTheSdkLogOnAndOff() {
        GalriTix.logSwitch(true);
        assertTrue(LogUtils.isDebug());
        GalriTix.logSwitch(false);
        assertFalse(LogUtils.isDebug());
    }

    @Test
    public void sdkVersion() {
        assertEquals("ostv_1.2.0.5", GalriTix.getSdkVersion());
    }

    @Test
    public void checkAuthAndLoginOpensTheLoginScreenWhenNotAuthorised() throws Exception {
        init();
        assertFalse(GalriTix.Account.checkAuthAndLogin());
        Intent started = nextStarted();
        assertEquals("com.yunos.tv.baodian.common.AuthWrapperActivity", started.getComponent().getClassName());
        assertEquals(200, started.getIntExtra("ali_tv_extra_login_from", 0));
        assertEquals("ali_tv_extra_login_type_login", started.getStringExtra("ali_tv_extra_login_type"));
        // the login screen asks the account service to authorise; the game hears of it
        AuthWrapperActivity screen = Robolectric.buildActivity(AuthWrapperActivity.class, started).setup().get();
        awaitEvent("authSuccess");
        assertEquals("[authSuccess 200]", events.toString());
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkAuthAndLoginWhenAuthorisedTellsTheGame() throws Exception {
        init();
        login();
        assertTrue(GalriTix.Account.checkAuthAndLogin());
        assertEquals("[authSuccess 200]", events.toString());
    }

    @Test
    public void authoriseRefusedReachesTheGameAsAnError() throws Exception {
        init();
        AccountServiceStandIn.refuseNextAuthorize(-1006);
        AuthManager.getInstance(app).requestAuth(200);
        awaitEvent("authError");
        assertEquals("[authError -1006]", events.toString());
        assertFalse(GalriTix.Account.isAuth());
    }

    @Test
    public void isAuthAsksTheAccountService() throws Exception {
        init();
        assertFalse(GalriTix.Account.isAuth());
        login();
        // the service's answer may come before isAuth waits for it: asked often, it must still be true
        for (int i = 0; i < 50; i++) {
            assertTrue(GalriTix.Account.isAuth());
        }
    }

    @Test
    public void changeAccountOpensTheLoginScreenToChange() throws Exception {
        init();
        GalriTix.Account.changeAccount();
        Intent started = nextStarted();
        assertEquals("com.yunos.tv.baodian.common.AuthWrapperActivity", started.getComponent().getClassName());
        assertEquals("ali_tv_extra_login_type_change", started.getStringExtra("ali_tv_extra_login_type"));
        // the login screen hands on to the account app's login
        Robolectric.buildActivity(AuthWrapperActivity.class, started).setup();
        assertEquals("com.yunos.account.AccountLoginIndex", nextStarted().getComponent().getClassName());
    }

    @Test
    public void getUserInfoAsksTheServerForTheUser() throws Exception {
        init();
        login();
        GalriTix.Account.getUserInfo(new IGetUserinfoListener() {
            @Override
            public void onSuccess(BaodianUserInfo info) {
                events.add("user " + info.getUserNick() + " " + info.getUserId());
            }

            @Override
            public void onError(int code) {
                events.add("userError " + code);
            }
        });
        awaitEvent("user");
        assertEquals("[user horse_fan u100]", events.toString());
    }

    @Test
    public void theSharedExecutorRunsEveryTaskOfABurst() throws Exception {
        // the account calls' executor: 3 to 5 threads and 10 waiting places
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            ThreadPools.getExecutor().execute(() -> {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void getUserInfoBeforeInitAnswersNotAuthorised() throws Exception {
        McConfig.init(null, null);
        GalriTix.Account.getUserInfo(new IGetUserinfoListener() {
            @Override
            public void onSuccess(BaodianUserInfo info) {
                events.add("user");
            }

            @Override
            public void onError(int code) {
                events.add("userError " + code);
            }
        });
        awaitEvent("user");
        assertEquals("[userError -2210]", events.toString());
    }

    @Test
    public void enterAndLeaveReportTheTimeInGame() throws Exception {
        init();
        GalriTix.Report.enter();
        Thread.sleep(50);
        GalriTix.Report.leave();
        List<Map<String, String>> hits = UTAnalytics.getInstance().getTracker("os_tv_game_sdk").getHits();
        Map<String, String> last = hits.get(hits.size() - 1);
        assertEquals("Game_Use", last.get("_event_name"));
        assertTrue(Long.parseLong(last.get("duration")) >= 50);
    }

    @Test
    public void submitLeaderboardScoreReportsIt() throws Exception {
        init();
        login();
        GalriTix.Report.submitLeaderboardScore(McConstants.LeaderboardScoreType.METHOD_LEVEL, "track1", 42);
        long end = System.currentTimeMillis() + 10000;
        while (TopGateway.getReports().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String report = TopGateway.getReports().get(0);
        assertTrue(report, report.contains("\"scene_type\":\"level\"") && report.contains("\"action_key\":\"track1\"")
                && report.contains("42"));
    }

    @Test
    public void submitLeaderboardScoreLeavesNoCursorOpen() throws Exception {
        init();
        GalriTix.Report.submitLeaderboardScore(McConstants.LeaderboardScoreType.METHOD_LEVEL, "u100", 42);
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            String where = Log.getStackTraceString(open);
            assertFalse(where, where.contains("AbstractCursor") && where.contains("ScoreCacheDb"));
        }
    }

    /** Runs the main looper while u100 has scores the gateway has not taken (10 s at most). */
    private static void idleWhileUnsent(ScoreCacheDb cache) throws InterruptedException {
        for (int i = 0; i < 500 && !cache.getUnsubmittedScores("u100").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void submitLeaderboardScoreKeepsAScoreUntilTheGatewayHasIt() throws Exception {
        init();
        ScoreCacheDb cache = ScoreCacheDb.getInstance();
        server.stop(); // the gateway is down: the score is kept unsubmitted
        login();
        GalriTix.Report.submitLeaderboardScore(McConstants.LeaderboardScoreType.METHOD_LEVEL, "u100", 42);
        server = StandInSettings.startWithGateway(); // the gateway is back, at a new address
        assertEquals(1, cache.getUnsubmittedScores("u100").size());
        // the game starts again and the user logs in: the kept score is resent
        GalriTix.destroy();
        AccountServiceStandIn.reset();
        init();
        synchronized (TopGateway.class) { // the gateway answers once it knows the new session's user
            login();
        }
        idleWhileUnsent(cache);
        // sent while online: it reaches the gateway
        GalriTix.Report.submitLeaderboardScore(McConstants.LeaderboardScoreType.METHOD_LEVEL, "u100", 50);
        idleWhileUnsent(cache);
        // a score sent before the next login is resent then, the one sent online not again
        AuthManager.getInstance(app).logout();
        GalriTix.Report.submitLeaderboardScore(McConstants.LeaderboardScoreType.METHOD_LEVEL, "u100", 30);
        synchronized (TopGateway.class) {
            login();
        }
        idleWhileUnsent(cache);
        List<String> reports = TopGateway.getReports();
        assertEquals(reports.toString(), 3, reports.size());
        assertTrue(reports.toString(), reports.get(0).contains("\"action_value\":42.0")
                && reports.get(1).contains("\"action_value\":50.0") && reports.get(2).contains("\"action_value\":30.0"));
    }

    @Test
    public void lotteryListsTheActivityAndDraws() throws Exception {
        TopGateway.addActivity("ev1", "Spring draw", "one draw a day", 1, "Golden saddle", 5);
        init();
        login();
        GalriTix.Lottery.getActivitesInfo("ev1", new IReceiveActivitesListener() {
            @Override
            public void onResult(ActivityInfoModel info) {
                events.add("activity " + info.obtainFirstActivityItem().getName());
            }

            @Override
            public void onError(int code, String msg) {
                events.add("activityError " + code);
            }
        });
        awaitEvent("activity");
        GalriTix.Lottery.getLotteryResultWithPermission("ev1", "confirm", "behavior", awardListener);
        awaitEvent("award");
        assertEquals("[activity Spring draw, award true]", events.toString());
    }

    @Test
    public void lotteryDrawNotAllowedEndsInTheListener() throws Exception {
        TopGateway.addActivity("ev1", "Spring draw", "one draw a day", 0, "Golden saddle", 5);
        init();
        login();
        GalriTix.Lottery.getLotteryResultWithPermission("ev1", "confirm", "behavior", awardListener);
        awaitEvent("award");
        assertEquals("[awardError]", events.toString());
    }

    @Test
    public void payFromServerWhenLoggedInOpensThePayPageAndEndsInTheListener() throws Exception {
        init();
        login();
        GalriTix.payFromServer("Gold horse", 600, "order-1", "http://127.0.0.1/notify", payListener);
        Intent started = nextStarted();
        assertEquals(ConsumeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Gold horse", started.getStringExtra("title"));
        assertNotNull(started.getStringExtra("tokenInfo"));
        ConsumeActivity.currentCallback().onPayResult(true);
        assertEquals("[paid Gold horse 600]", events.toString());
    }

    @Test
    public void payWhenNotLoggedInOpensTheQrPage() throws Exception {
        init();
        GalriTix.pay("Gold horse", 600, payListener);
        Intent started = nextStarted();
        assertEquals(QRPaymentActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(TokenBean.buildFromStr(started.getStringExtra("qr_token")).getQrCode());
        // logged in again on the QR page: the payment goes on on the pay page
        QRPaymentActivity qr = Robolectric.buildActivity(QRPaymentActivity.class, started).setup().get();
        login();
        QRPaymentActivity.checkLoginState(qr);
        assertEquals(ConsumeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void payFromServerWithoutNotifyUrlIsRefused() throws Exception {
        init();
        GalriTix.payFromServer("Gold horse", 600, "order-1", "", payListener);
        assertEquals("[payError Gold horse 600 notifyUrl不能为空]", events.toString());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
