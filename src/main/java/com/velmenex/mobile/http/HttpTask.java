package com.velmenex.mobile.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/** An HTTP GET in the background, answered on the main thread. */
public class HttpTask {
	private static final String TAG = "HttpTask";

	private final Context mContext;
	private AsyncTask<String, Void, String> mTask;
	private volatile int mStatusCode;

	public HttpTask(Context context) {
		mContext = context;
	}

	public void doGet(final HttpListener listener, String url) {
		mTask = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... urls) {
				try {
					HttpResponse response = HttpUtils.get(mContext, urls[0], null);
					if (response == null) {
						return null;
					}
					mStatusCode = response.getStatusLine().getStatusCode();
					String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
					return mStatusCode / 100 == 2 ? body : null;
				} catch (Exception e) {
					Log.w(TAG, "GET " + urls[0] + ": " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				listener.onResponse(result);
			}

			@Override
			protected void onCancelled(String result) {
				listener.onCancelled();
			}
		};
		mTask.execute(url);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return mTask != null && mTask.cancel(mayInterruptIfRunning);
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
