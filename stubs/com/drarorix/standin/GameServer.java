/*
 * Stand-in for the game's own servers, which are not rebuilt: the product-config server (meta-data
 * AlipayCfgURL, GET /horserun/products answers the game's product list as AlipayProductCfg XML) and
 * the order server (AlipayOrderURL, GET /horserun/order checks the order and answers
 * {"code":0,"order_id":..}, or a failure code for a bad order).
 */
package com.drarorix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer implements HttpHandler {
    public static final String PRODUCTS = "/horserun/products";
    public static final String ORDER = "/horserun/order";

    /** The product list the config server hands out. */
    public static volatile String products = "<Products provider=\"horserun\" app_name=\"HorseRun\">"
            + "<Product identifier=\"horserun.coins60\" price=\"6\" detail=\"60\" desc=\"60 coins\" currency=\"CNY\" priority=\"1\"/>"
            + "<Product identifier=\"horserun.coins300\" price=\"30\" detail=\"300\" desc=\"300 coins\" currency=\"CNY\" priority=\"2\"/>"
            + "</Products>";

    /** The orders taken, in order. */
    public static final List<Map<String, String>> orders = new ArrayList<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        if (PRODUCTS.equals(path)) {
            if (isEmpty(q.get("app_name"))) {
                send(ex, 400, "text/plain", "app_name missing");
            } else {
                send(ex, 200, "text/xml; charset=utf-8", products);
            }
        } else if (ORDER.equals(path)) {
            send(ex, 200, "application/json", order(q));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private static String order(Map<String, String> q) {
        String orderId = q.get("order_id");
        if (orderId == null || !orderId.matches("[0-9a-f]{32}")) {
            return "{\"code\":1,\"msg\":\"bad order_id\"}";
        }
        for (String key : new String[] {"product_id", "service_id", "app_id"}) {
            if (isEmpty(q.get(key))) {
                return "{\"code\":2,\"msg\":\"" + key + " missing\"}";
            }
        }
        try {
            if (Float.parseFloat(q.get("price")) <= 0) {
                return "{\"code\":3,\"msg\":\"bad price\"}";
            }
        } catch (RuntimeException e) {
            return "{\"code\":3,\"msg\":\"bad price\"}";
        }
        synchronized (orders) {
            orders.add(q);
        }
        return "{\"code\":0,\"order_id\":\"" + orderId + "\"}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
