package galritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.de.aligame.topsdk.models.LoanCancelRspData;
import com.de.aligame.topsdk.models.PayAuthCodeCheckRspData;
import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.tvservice.ConsumeType;
import com.drarorix.horserun.StandInSettings;
import com.drarorix.standin.StandInServer;
import com.drarorix.standin.TopGateway;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.yunos.mc.global.McConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private static StandInServer server;
    private ApiClient client;

    /** Records what one SDK callback got: the model, "error:<code>" or "authExpired". */
    static final class Result implements UserInfoCallbacks.UserInfoCallback, ActivityCallbacks.ActivityInfoCallback,
            ActivityCallbacks.AwardCallback, ConsumeCallbacks.TokenCallback, ConsumeCallbacks.ConsumeResponseCallback,
            ConsumeCallbacks.ChargeAndConsumeCallback, ConsumeCallbacks.BaodianConsumeResultCallback, ApiResponse {
        final AtomicReference<Object> got = new AtomicReference<Object>();

        public void onSuccess(BaodianUserInfo r) { got.set(r); }
        public void onSuccess(ActivityInfoModel r) { got.set(r); }
        public void onSuccess(ActivityAwardRsp.ActivityAwardModel r) { got.set(r); }
        public void onSuccess(TokenBean r) { got.set(r); }
        public void onSuccess(ConsumeResponse r) { got.set(r); }
        public void onSuccess(ChargeAndConsume r) { got.set(r); }
        public void onSuccess(BaodianConsumeResultRsp r) { got.set(r); }
        public void onAuthExpire() { got.set("authExpired"); }
        public void onError(String code, String message) { got.set("error:" + code); }
        public void onSuccess(ApiRequest request, Object data) { got.set(data); }
        public void onFailure(ApiRequest request, TopErrorRsp error) { got.set("error:" + error.getRspErrCode()); }
        public void onNetworkError(ApiRequest request) { got.set("network"); }
        public void onConnectError(ApiRequest request) { got.set("connect"); }

        @SuppressWarnings("unchecked")
        <T> T await() throws InterruptedException {
            for (int i = 0; i < 1000 && got.get() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertNotNull("no answer", got.get());
            return (T) got.get();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSettings.startWithGateway();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TopGateway.reset();
        TopGateway.addApp("app1", "secret1");
        TopGateway.addUser("sess1", "horse_fan", "u100", 500, 300);
        McConfig.init(RuntimeEnvironment.getApplication(), "app1");
        BaodianApi.createAuthClient(RuntimeEnvironment.getApplication(), "app1", "secret1", TopEnvironment.ONLINE);
        BaodianApi.setAccessToken("sess1");
        client = BaodianApi.getAuthClient();
    }

    @After
    public void tearDown() {
        AuthManager.release();
        BaodianApi.uninit();
        TimeUtils.setServerTime(0);
    }

    @Test
    public void userInfoAndBalance() throws Exception {
        Result r = new Result();
        client.requestUserInfo(r);
        BaodianUserInfo info = r.await();
        assertEquals("horse_fan", info.getUserNick());
        assertEquals("u100", info.getUserId());
        assertEquals(500, info.getBaodianBalance());
    }

    @Test
    public void anAnswerOutlivesAGarbageCollectionBeforeTheMainThreadTakesIt() throws Exception {
        Result r = new Result();
        client.requestUserInfo(r);
        for (int i = 0; i < 50; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertEquals("horse_fan", r.<BaodianUserInfo>await().getUserNick());
    }

    @Test
    public void lotteryListSecurityTokenAndDraw() throws Exception {
        TopGateway.addActivity("ev1", "Spring draw", "one draw a day", 1, "Golden saddle", 5);
        Result list = new Result();
        client.requestActivityInfo("ev1", list);
        ActivityInfoModel acts = list.await();
        assertEquals("Spring draw", acts.obtainFirstActivityItem().getName());
        assertEquals("Golden saddle", acts.obtainFirstActivityItem().getAwards().getAwardInfoItemList().get(0).getName());

        Result draw = new Result();
        client.requestAward("ev1", "confirm", "ch", "market", null, draw);
        ActivityAwardRsp.ActivityAwardModel award = draw.await();
        assertTrue(award.isResult());
        assertEquals(1, award.getAccessAmount());
        assertEquals("Golden saddle", award.getAward().getSimpleDesc());

        Result noChance = new Result();
        client.requestAward("ev1", "confirm", "ch", "market", null, noChance);
        assertEquals("error:10002", noChance.await());
    }

    @Test
    public void scoreAndDataReport() throws Exception {
        Result r = new Result();
        client.reportData("game", "score", 1234, 99L, r);
        r.await();
        assertEquals(1, TopGateway.getReports().size());
        String json = TopGateway.getReports().get(0);
        assertTrue(json, json.contains("\"action_key\":\"score\"") && json.contains("\"action_value\":1234"));
    }

    @Test
    public void sdkConfigSetsAutoPayAndServerClock() throws Exception {
        long day = 24L * 3600 * 1000;
        TopGateway.setSdkConfig(true, day);
        SdkConfigManager.getInstance().requestConfig();
        for (int i = 0; i < 1000 && !SdkConfigManager.getInstance().isAutoPaySwitchOn(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(SdkConfigManager.getInstance().isAutoPaySwitchOn());
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day));
        assertTrue(TimeUtils.getCurrentTime(), TimeUtils.getCurrentTime().startsWith(tomorrow));
    }

    private TokenBean consumeToken(int amount) throws Exception {
        Result r = new Result();
        client.requestConsumeToken(amount, "Golden saddle", "cp-order-1", "", r);
        return r.await();
    }

    @Test
    public void consumeIsUnpaidUntilPaidThenTakesTheBalance() throws Exception {
        TokenBean token = consumeToken(200);
        assertTrue(token.isAvailable());
        assertEquals(200, token.getConsumeQuantity());
        assertEquals(500, token.getDeposit());
        assertTrue(token.isSupportBaodian());

        Result unpaid = new Result();
        client.requestConsume(token.getToken(), ConsumeType.PAY_BTN_TYPE_DEPOSIT, "horse_fan", unpaid);
        assertEquals("fail", unpaid.<ConsumeResponse>await().getRespBody().getCoinConsumeOrder().getResult());
        Result unpaidResult = new Result();
        client.requestConsumeResult(token.getToken(), unpaidResult);
        assertEquals("fail", unpaidResult.<BaodianConsumeResultRsp>await().getRsp().getResult().getResult());

        TopGateway.setPaid(token.getToken());
        Result paid = new Result();
        client.requestConsume(token.getToken(), ConsumeType.PAY_BTN_TYPE_DEPOSIT, "horse_fan", paid);
        assertEquals("success", paid.<ConsumeResponse>await().getRespBody().getCoinConsumeOrder().getResult());
        assertEquals(300, TopGateway.getDeposit("sess1"));
        Result paidResult = new Result();
        client.requestConsumeResult(token.getToken(), paidResult);
        assertEquals("success", paidResult.<BaodianConsumeResultRsp>await().getRsp().getResult().getResult());
    }

    @Test
    public void chargeToConsumeGivesAlipayPayInfo() throws Exception {
        TokenBean token = consumeToken(900);
        assertFalse(token.isSupportBaodian());
        assertEquals(400, token.getLoan());
        Result r = new Result();
        client.requestChargeAndConsume(400, token.getToken(), "horse_fan", r);
        ChargeAndConsume order = r.await();
        assertTrue(order.getBaodian_charge_chargetoconsume_response().getCoin_charge_order().getPay_info().contains("total_fee=\"400\""));
    }

    @Test
    public void smsCodeSendCheckAndLoanCancel() throws Exception {
        String token = consumeToken(100).getToken();
        Result sent = new Result();
        client.sendPayAuthCode(token, sent);
        sent.await();
        Result wrong = new Result();
        client.checkPayAuthCode(token, "x", wrong);
        assertEquals("false", wrong.<PayAuthCodeCheckRspData>await().getResult().getIs_success());
        Result right = new Result();
        client.checkPayAuthCode(token, TopGateway.sentAuthCode(token), right);
        assertEquals("true", right.<PayAuthCodeCheckRspData>await().getResult().getIs_success());

        Result cancel = new Result();
        client.cancelLoan(cancel);
        assertEquals("true", cancel.<LoanCancelRspData>await().getResult().getIs_success());
    }

    @Test
    public void signIsTopMd5AndABadSignIsRejected() throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("b", "2");
        p.put("a", "1");
        p.put("empty", "");
        // md5("s" + "a1b2" + "s")
        assertEquals("5EE29085AF57D942F21F1C5BA3C2A90A", SignUtils.sign(p, "s"));

        TopClient.getInstance().configure("app1", "not-the-secret", TopEnvironment.ONLINE);
        BaodianApi.setAccessToken("sess1");
        Result r = new Result();
        client.requestUserInfo(r);
        assertEquals("error:25", r.await());
        TopClient.getInstance().configure("app1", "secret1", TopEnvironment.ONLINE);
    }

    @Test
    public void errorBodyIsFoundOnlyAtTheStart() throws Exception {
        TopGateway.addActivity("ev2", "Autumn draw", "no error_response here", 1, "Silver bridle", 1);
        Result ok = new Result();
        client.requestActivityInfo("ev2", ok);
        ActivityInfoModel acts = ok.await();
        assertEquals("no error_response here", acts.obtainFirstActivityItem().getDescription());

        Result bad = new Result();
        client.requestConsumeToken(0, "t", "o", "", bad);
        assertEquals("error:isv.invalid-amount", bad.await());
    }

    @Test
    public void expiredOrMissingSessionIsReportedAsAuthExpired() throws Exception {
        TopGateway.expireSession("sess1");
        Result expired = new Result();
        client.requestUserInfo(expired);
        assertEquals("authExpired", expired.await());

        BaodianApi.setAccessToken(null);
        Result none = new Result();
        client.requestUserInfo(none);
        assertEquals("authExpired", none.await());
    }

    @Test
    public void tokenParseChecksTheCrc() throws Exception {
        String token = consumeToken(100).getToken();
        assertTrue(TokenBean.buildFromStr(token).isAvailable());
        String tampered = token.substring(0, token.lastIndexOf('-') + 1) + "0";
        assertFalse(TokenBean.buildFromStr(tampered).isAvailable());
    }
}
