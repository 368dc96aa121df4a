/*
 * Requests order information with an HTTP GET, parses the reply and hands the resulting OrderInfo
 * to an OrderInfoListener. doRequest cancels any request still held in mHttpTask, builds the query
 * URL from params and starts a new HttpTask. The response callback parses the body with
 * OrderInfo.parseJson and attaches the caller's Payment and params before notifying the listener.
 */
package com.velmenex.mobile.util;

import android.content.Context;
import android.util.Log;

import com.velmenex.mobile.GameCenter;
import com.velmenex.mobile.http.HttpListener;
import com.velmenex.mobile.http.HttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class OrderInfoTask {
    private static final String TAG = "OrderInfoTask";
    private HttpTask mHttpTask;

    public static OrderInfoTask newInstance() {
        return new OrderInfoTask();
    }

    /**
     * params must be non-null, because its entry set is read directly, and "?" is appended even
     * when it is empty. Values are UTF-8 URL-encoded but keys are not, and a null value leaves
     * just "key=".
     */
    public void doRequest(Context context, String baseURL, final Map<String, String> params, final GameCenter.Payment data, final OrderInfoListener listener) {
        if (this.mHttpTask != null) {
            this.mHttpTask.cancel(true);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseURL).append("?");
        int n = 0;
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            sb.append(entry.getKey()).append('=');
            try {
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            n++;
            if (n != entrySet.size()) {
                sb.append('&');
            }
        }
        String url = sb.toString();
        this.mHttpTask = new HttpTask(context);
        this.mHttpTask.doGet(new HttpListener() {
            @Override
            public void onResponse(String resonse) {
                Log.d(OrderInfoTask.TAG, "onResponse=" + resonse);
                // The listener gets null when parseJson returns null or when the request is
                // cancelled; otherwise the params map passed to doRequest is handed to setParams.
                OrderInfo info = OrderInfo.parseJson(resonse);
                if (info != null) {
                    info.setPayment(data);
                    info.setParams(params);
                }
                listener.onGotOrderInfo(info);
                // Cleared after the listener runs, so a later doCancel returns false.
                OrderInfoTask.this.mHttpTask = null;
            }

            @Override
            public void onCancelled() {
                listener.onGotOrderInfo(null);
                OrderInfoTask.this.mHttpTask = null;
            }
        }, url);
        Log.d(TAG, "doRequest completed, url=" + url);
    }

    /**
     * Returns false when no request is held; otherwise returns whatever HttpTask.cancel reports.
     */
    public boolean doCancel() {
        if (this.mHttpTask != null) {
            return this.mHttpTask.cancel(true);
        }
        return false;
    }
}
