/*
 * Stand-in for Alibaba's TOP gateway (gw.api.taobao.com/router/rest), which is not rebuilt: it checks
 * the md5 sign of each form POST and answers the TOP methods the SDK calls from its own small state:
 * apps and their secrets, users (session, nick, id, balance), consume tokens and their orders,
 * SMS codes, lottery activities and draws, data reports. Pay calls answer unpaid unless a test's own
 * call sets an order paid.
 */
package com.drarorix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;

public final class TopGateway implements HttpHandler {
    public static final String PATH = "/router/rest";

    static final class User {
        final String nick, id;
        int deposit, creditLimit, credit, snsCoins;
        boolean signed;
        boolean loanClosed;
        String creditPeriod = "";
        User(String nick, String id, int deposit) {
            this.nick = nick;
            this.id = id;
            this.deposit = deposit;
        }
    }

    static final class Order {
        final User user;
        final int amount;
        final String title;
        boolean paid, consumed;
        Order(User user, int amount, String title) {
            this.user = user;
            this.amount = amount;
            this.title = title;
        }
    }

    static final class Activity {
        final String eventKey, id, name, description, awardName;
        final int maxDraws;
        int prizes;
        final Map<User, Integer> draws = new HashMap<User, Integer>();
        final Map<User, Boolean> applied = new HashMap<User, Boolean>();
        Activity(String eventKey, String id, String name, String description, int maxDraws, String awardName, int prizes) {
            this.eventKey = eventKey;
            this.id = id;
            this.name = name;
            this.description = description;
            this.maxDraws = maxDraws;
            this.awardName = awardName;
            this.prizes = prizes;
        }
    }

    private static final Map<String, String> apps = new HashMap<String, String>();
    private static final Map<String, User> sessions = new HashMap<String, User>();
    private static final Map<String, Order> orders = new HashMap<String, Order>();
    private static final Map<String, String> authCodes = new HashMap<String, String>();
    private static final Map<String, Activity> activities = new HashMap<String, Activity>();
    private static final List<String> reports = new ArrayList<String>();
    private static boolean autoPaySwitch;
    private static long clockOffset;
    private static int seq;
    private static final Random random = new Random();

    public static synchronized void reset() {
        apps.clear();
        sessions.clear();
        orders.clear();
        authCodes.clear();
        activities.clear();
        reports.clear();
        autoPaySwitch = false;
        clockOffset = 0;
    }

    /** The SDK config the gateway hands out: the auto-pay switch, and its clock's lead on this machine's. */
    public static synchronized void setSdkConfig(boolean autoPay, long clockOffsetMs) {
        autoPaySwitch = autoPay;
        clockOffset = clockOffsetMs;
    }

    public static synchronized void addApp(String appKey, String secret) {
        apps.put(appKey, secret);
    }

    public static synchronized void addUser(String session, String nick, String id, int deposit, int creditLimit) {
        User u = new User(nick, id, deposit);
        u.creditLimit = creditLimit;
        sessions.put(session, u);
    }

    /** Session of a user whose login has lapsed: the gateway no longer knows it. */
    public static synchronized void expireSession(String session) {
        sessions.remove(session);
    }

    public static synchronized int getDeposit(String session) {
        return sessions.get(session).deposit;
    }

    public static synchronized void addActivity(String eventKey, String name, String description, int maxDraws, String awardName, int prizes) {
        activities.put(eventKey, new Activity(eventKey, "act" + (++seq), name, description, maxDraws, awardName, prizes));
    }

    /** The user paid the order of this consume token (a test's own call; orders are unpaid by default). */
    public static synchronized void setPaid(String consumeToken) {
        orders.get(consumeToken).paid = true;
    }

    /** Whether the SDK's consume call closed the order of this consume token. */
    public static synchronized boolean isConsumed(String consumeToken) {
        return orders.get(consumeToken).consumed;
    }

    /** The user's Taobao coins: tokens offer coin pay when they cover the amount. */
    public static synchronized void setSnsCoins(String session, int coins) {
        sessions.get(session).snsCoins = coins;
    }

    /** The SMS code last sent for this token, as the user reads it on the phone. */
    public static synchronized String sentAuthCode(String token) {
        return authCodes.get(token);
    }

    public static synchronized List<String> getReports() {
        return new ArrayList<String>(reports);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new TreeMap<String, String>();
        p.putAll(GameServer.query(ex.getRequestURI().getRawQuery()));
        p.putAll(GameServer.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] out = answer(p).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static synchronized String answer(Map<String, String> p) {
        String secret = apps.get(p.get("app_key"));
        if (secret == null) return error(29, "Invalid app Key", "isv.appkey-not-exists");
        if (!sign(p, secret).equals(p.get("sign"))) return error(25, "Invalid signature", null);
        String method = p.get("method");
        if (method == null) return error(22, "Missing method", null);
        User user = sessions.get(p.get("session"));
        boolean open = method.equals("taobao.baodian.server.sdk.config.get") || method.equals("taobao.de.activity.machineid.get")
                // without a login the pay runs through a QR code: its token and its result need no session
                || (isEmpty(p.get("session")) && (method.equals("taobao.baodian.consumetoken.get") || method.equals("taobao.baodian.consumeresult.get")));
        // so is the QR pay's closing consume of that token
        open |= isEmpty(p.get("session")) && method.equals("taobao.baodian.common.consume") && "QrCode".equals(p.get("consume_type"));
        if (!open && user == null) return error(27, "Invalid session", "invalid-sessionkey");
        JsonObject r = new JsonObject();
        switch (method) {
            case "taobao.de.activity.machineid.get":
                r.addProperty("machine_id", md5(p.get("app_key") + ":" + (++seq)).toLowerCase());
                return wrap("de_activity_machineid_get_response", r);
            case "taobao.baodian.server.sdk.config.get": {
                JsonObject cfg = new JsonObject();
                cfg.addProperty("autoPaySwitch", autoPaySwitch);
                cfg.addProperty("server_time", System.currentTimeMillis() + clockOffset);
                r.addProperty("result", cfg.toString());
                return wrap("baodian_server_sdk_config_get_response", r);
            }
            case "taobao.baodian.deposit.get": {
                JsonObject d = new JsonObject();
                d.addProperty("user_str_id", user.id);
                d.addProperty("user_nick", user.nick);
                d.addProperty("deposit", user.deposit);
                d.addProperty("credit", user.credit);
                d.addProperty("credit_limit", user.creditLimit);
                d.addProperty("credit_period", user.creditPeriod);
                d.addProperty("userAuthCode", md5(p.get("app_key") + ":" + p.get("session")).toLowerCase());
                d.addProperty("enable_pay", true);
                r.add("user_coin_deposit", d);
                return wrap("baodian_deposit_get_response", r);
            }
            case "taobao.baodian.consumetoken.get": {
                int amount = parseInt(p.get("amount"));
                if (amount <= 0) return error(15, "Remote service error", "isv.invalid-amount", "amount must be positive");
                String token = buildToken(user, amount);
                orders.put(token, new Order(user, amount, p.get("title")));
                r.addProperty("consume_token", token);
                return wrap("baodian_consumetoken_get_response", r);
            }
            case "taobao.baodian.common.consume": {
                Order o = orderOf(p, user);
                if (o == null) return error(15, "Remote service error", "isv.consume-token-invalid", "consume token invalid");
                String type = p.get("consume_type");
                int credit = 0;
                boolean done = o.paid && !o.consumed;
                if (done && "Balance".equals(type)) {
                    done = user.deposit >= o.amount;
                    if (done) user.deposit -= o.amount;
                } else if (done && "SnSCoin".equals(type)) {
                    done = user.snsCoins >= o.amount;
                    if (done) user.snsCoins -= o.amount;
                } else if (done && "Loan".equals(type)) {
                    credit = Math.max(0, o.amount - user.deposit);
                    done = credit <= user.creditLimit - user.credit;
                    if (done) {
                        user.deposit -= o.amount - credit;
                        user.credit += credit;
                    }
                }
                o.consumed = done;
                JsonObject c = new JsonObject();
                c.addProperty("amount", o.amount);
                c.addProperty("credit_amount", credit);
                c.addProperty("result", done ? "success" : "fail");
                r.add("coin_consume_order", c);
                return wrap("baodian_common_consume_response", r);
            }
            case "taobao.baodian.consumeresult.get": {
                Order o = orderOf(p, user);
                if (o == null) return error(15, "Remote service error", "isv.consume-token-invalid", "consume token invalid");
                JsonObject c = new JsonObject();
                c.addProperty("amount", o.amount);
                c.addProperty("result", o.paid ? "SUCCESS" : o.user == null ? "WAIT_BUYER_PAY" : "FAIL");
                r.add("coin_consume_order", c);
                return wrap("baodian_consumeresult_get_response", r);
            }
            case "taobao.baodian.charge.chargetoconsume": {
                Order o = orderOf(p, user);
                if (o == null) return error(15, "Remote service error", "isv.consume-token-invalid", "consume token invalid");
                int n = ++seq;
                JsonObject c = new JsonObject();
                c.addProperty("alipay_order_id", "ali" + n);
                c.addProperty("tb_order_id", "tb" + n);
                c.addProperty("pay_info", "out_trade_no=\"ali" + n + "\"&subject=\"" + o.title + "\"&total_fee=\"" + p.get("amount") + "\"");
                c.addProperty("redirect_url", "");
                r.add("coin_charge_order", c);
                return wrap("baodian_charge_chargetoconsume_response", r);
            }
            case "taobao.baodian.authcode.send":
                authCodes.put(p.get("token"), String.format("%04d", random.nextInt(10000)));
                r.addProperty("is_success", "true");
                return wrap("baodian_authcode_send_response", r);
            case "taobao.baodian.authcode.check": {
                String code = authCodes.get(p.get("token"));
                boolean ok = code != null && code.equals(p.get("authcode"));
                // the loan opened now is due in 30 days (ms on the gateway's clock, as the pay screen parses it)
                if (ok && !user.signed) user.creditPeriod = String.valueOf(System.currentTimeMillis() + clockOffset + 30L * 24 * 3600 * 1000);
                user.signed |= ok;
                user.loanClosed &= !ok;
                r.addProperty("is_success", String.valueOf(ok));
                if (!ok) {
                    r.addProperty("s_error_code", "AUTHCODE_ERROR");
                    r.addProperty("s_message", "wrong sms code");
                }
                return wrap("baodian_authcode_check_response", r);
            }
            case "taobao.baodian.loan.cancel":
                r.addProperty("is_success", String.valueOf(user.credit == 0));
                if (user.credit != 0) {
                    r.addProperty("s_error_code", "LOAN_NOT_PAID");
                    r.addProperty("s_message", "loan owed: " + user.credit);
                } else {
                    // closed until the user opens it again through the SMS code
                    user.loanClosed = true;
                    user.signed = false;
                    user.creditPeriod = "";
                }
                return wrap("baodian_loan_cancel_response", r);
            case "taobao.deg.gateway.data.report":
                reports.add(p.get("json_msg"));
                r.addProperty("is_success", true);
                return wrap("com.taobao.deg.gateway.domain.DataReportResult", r);
            case "taobao.de.activity.info.get": {
                JsonArray list = new JsonArray();
                Activity a = activities.get(p.get("event_key"));
                if (a != null) list.add(activityJson(a, user));
                JsonObject acts = new JsonObject();
                acts.add("activity_v_o", list);
                r.add("activities", acts);
                return wrap("de_activity_info_get_response", r);
            }
            case "taobao.de.activity.securitytoken.apply": {
                Activity a = activities.get(p.get("event_key"));
                boolean may = a != null && drawsOf(a, user) < a.maxDraws;
                if (may) a.applied.put(user, true);
                r.addProperty("result", may);
                return wrap("de_activity_securitytoken_apply_response", r);
            }
            case "taobao.de.activity.luckydraw": {
                Activity a = activities.get(p.get("event_key"));
                if (a == null || a.applied.remove(user) == null || isEmpty(p.get("machine_id")))
                    return error(15, "Remote service error", "isv.security-token-invalid", "no security token for this draw");
                int n = drawsOf(a, user) + 1;
                a.draws.put(user, n);
                boolean lucky = a.prizes > 0;
                r.addProperty("access_amount", n);
                r.addProperty("total_amount", a.maxDraws);
                r.addProperty("is_lucky", lucky);
                if (lucky) {
                    a.prizes--;
                    JsonObject award = awardJson(a);
                    award.addProperty("simple_desc", a.awardName);
                    award.addProperty("full_desc", a.awardName + " (" + a.name + ")");
                    r.add("award_v_o", award);
                }
                return wrap("de_activity_luckydraw_response", r);
            }
            default:
                return error(22, "Invalid method", "isv.method-not-exists");
        }
    }

    private static int drawsOf(Activity a, User u) {
        Integer n = a.draws.get(u);
        return n == null ? 0 : n;
    }

    private static JsonObject activityJson(Activity a, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("description", a.description);
        o.addProperty("lucky_type", 1);
        o.addProperty("access_amount", String.valueOf(drawsOf(a, u)));
        o.addProperty("consume_amount", "0");
        JsonArray awards = new JsonArray();
        awards.add(awardJson(a));
        JsonObject list = new JsonObject();
        list.add("award_v_o", awards);
        o.add("awards", list);
        return o;
    }

    private static JsonObject awardJson(Activity a) {
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", a.id);
        o.addProperty("id", a.id + "-1");
        o.addProperty("name", a.awardName);
        o.addProperty("amount", String.valueOf(a.prizes));
        o.addProperty("priority", "1");
        o.addProperty("type", "1");
        o.addProperty("unit", "1");
        return o;
    }

    /** Consume token "head-B64-CRC": B64 of the GBK JSON payload ('+' as '.', '/' as '_'), CRC32 of the text before the last '-'. */
    private static String buildToken(User u, int amount) {
        JsonObject j = new JsonObject();
        if (u == null) {
            // no user to charge yet: the token carries the QR code the user scans to pay
            j.addProperty("qrCode", "baodian-pay:" + (seq + 1) + ":" + amount);
            return encodeToken(j);
        }
        int shortage = Math.max(0, amount - u.deposit);
        boolean loan = shortage > 0 && shortage <= u.creditLimit - u.credit && !u.loanClosed;
        j.addProperty("option", (loan ? 1 : 0) | (u.snsCoins >= amount ? 2 : 0) | (shortage == 0 ? 8 : 0) | 16);
        j.addProperty("sns_consume", amount);
        j.addProperty("is_signed", u.signed);
        j.addProperty("credit_period", u.creditPeriod);
        j.addProperty("deposit", u.deposit);
        j.addProperty("amount", amount);
        j.addProperty("shortage", shortage);
        j.addProperty("credit", u.credit);
        j.addProperty("credit_limit", u.creditLimit - u.credit);
        j.addProperty("is_app_credit", loan);
        j.addProperty("is_user_credit", u.creditLimit > 0);
        j.addProperty("enable_pay", true);
        return encodeToken(j);
    }

    private static String encodeToken(JsonObject j) {
        String b64 = Base64.getEncoder().encodeToString(j.toString().getBytes(Charset.forName("GBK")))
                .replace('+', '.').replace('/', '_');
        String text = "ct" + (++seq) + "-" + b64;
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return text + "-" + Long.toHexString(crc.getValue());
    }

    /** The order of the request's consume token if it is this user's (a QR order has none, as its request). */
    private static Order orderOf(Map<String, String> p, User user) {
        Order o = orders.get(p.get("consume_token"));
        return o != null && o.user == user ? o : null;
    }

    /** TOP md5 sign: upper hex md5 of secret + sorted name/value pairs (no "sign", no empty value) + secret. */
    static String sign(Map<String, String> p, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
            if (!e.getKey().equals("sign") && !isEmpty(e.getValue())) sb.append(e.getKey()).append(e.getValue());
        }
        return md5(sb.append(secret).toString());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String wrap(String root, JsonObject body) {
        JsonObject o = new JsonObject();
        o.add(root, body);
        return o.toString();
    }

    private static String error(int code, String msg, String subCode) {
        return error(code, msg, subCode, null);
    }

    private static String error(int code, String msg, String subCode, String subMsg) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        if (subCode != null) e.addProperty("sub_code", subCode);
        if (subMsg != null) e.addProperty("sub_msg", subMsg);
        return wrap("error_response", e);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

}
