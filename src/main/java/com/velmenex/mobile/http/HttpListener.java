package com.velmenex.mobile.http;

/** The result of an HttpTask, on the main thread: the body, or null on an IO or HTTP error. */
public interface HttpListener {
	void onResponse(String response);

	void onCancelled();
}
