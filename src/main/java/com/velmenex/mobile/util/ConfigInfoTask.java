/*
 * Fetches a configuration response with an HTTP GET and hands the raw body to a
 * ConfigInfoListener. doRequest builds the query URL, cancels any request still held in mHttpTask
 * and starts a new HttpTask. Both callbacks deliver to the listener first and then clear
 * mHttpTask, so an instance holds at most one request at a time.
 */
package com.velmenex.mobile.util;

import android.content.Context;
import android.util.Log;

import com.velmenex.mobile.http.HttpListener;
import com.velmenex.mobile.http.HttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class ConfigInfoTask {
    private static final String TAG = "ConfigInfoTask";
    private HttpTask mHttpTask;

    public static ConfigInfoTask newInstance() {
        return new ConfigInfoTask();
    }

    /**
     * Returns 0 when no request is held. The callbacks clear mHttpTask only after notifying the
     * listener, so the real status is readable inside onGotConfigInfo but not afterwards.
     */
    public int getStatusCode() {
        return this.mHttpTask == null ? 0 : this.mHttpTask.getStatusCode();
    }

    public void doRequest(Context context, String baseURL, Map<String, String> params, final ConfigInfoListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseURL);
        // Keys are appended raw and values are UTF-8 URL-encoded; a null value leaves just "key=".
        // The counter n keeps '&' off the last pair, so {q="a b"} becomes baseURL?q=a+b, and no
        // params leaves baseURL unchanged.
        if (params != null && !params.isEmpty()) {
            int n = 0;
            sb.append("?");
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
        }
        String url = sb.toString();
        if (this.mHttpTask != null) {
            this.mHttpTask.cancel(true);
        }
        this.mHttpTask = new HttpTask(context);
        this.mHttpTask.doGet(new HttpListener() {
            @Override
            public void onResponse(String resonse) {
                Log.d(ConfigInfoTask.TAG, "onResponse=" + resonse);
                listener.onGotConfigInfo(resonse);
                ConfigInfoTask.this.mHttpTask = null;
            }

            @Override
            public void onCancelled() {
                // A cancelled request reports null, so the listener must treat null as "no
                // configuration".
                listener.onGotConfigInfo(null);
                ConfigInfoTask.this.mHttpTask = null;
            }
        }, url);
        Log.d(TAG, "url=" + url);
    }

    public boolean doCancel() {
        if (this.mHttpTask != null) {
            return this.mHttpTask.cancel(true);
        }
        return false;
    }
}
