package com.velmenex.sdk.update;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

/**
 * Hands the response body to {@link #onProgress(byte[], int)} chunk by chunk on the HTTP worker
 * thread instead of buffering it. onProgress may interrupt the thread to abort: the request then
 * ends in a failure. Status and length go to {@link #sendResponseMessage(int, long)} first.
 */
public class StreamingHttpResponseHandler extends AsyncHttpResponseHandler {
	protected static final int RESPONSE_MESSAGE = 100;

	private final String[] mAllowedContentTypes;

	/** @param allowedContentTypes the content types accepted, or null for any */
	public StreamingHttpResponseHandler(String[] allowedContentTypes) {
		mAllowedContentTypes = allowedContentTypes;
	}

	/** Called on the worker thread with the status and content length (0 if unknown). */
	protected void sendResponseMessage(int statusCode, long contentLength) {
		sendMessage(obtainMessage(RESPONSE_MESSAGE, new long[] { statusCode, contentLength }));
	}

	/** Called on the UI thread with the status and content length. */
	public void onResponse(int statusCode, long contentLength) {
	}

	/** Called on the worker thread with each chunk of the body. */
	public void onProgress(byte[] data, int bytesRead) {
	}

	/** Called on the UI thread once the whole body went through onProgress. */
	public void onSuccess() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess();
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == RESPONSE_MESSAGE) {
			long[] values = (long[]) msg.obj;
			onResponse((int) values[0], values[1]);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		int statusCode = status.getStatusCode();
		HttpEntity entity = response.getEntity();
		long contentLength = entity == null ? 0 : Math.max(0, entity.getContentLength());
		sendResponseMessage(statusCode, contentLength);

		Throwable error = null;
		if (statusCode >= 300) {
			error = new HttpResponseException(statusCode, status.getReasonPhrase());
		} else if (!isAllowed(entity)) {
			error = new HttpResponseException(statusCode, "Content type not allowed");
		} else if (entity != null) {
			InputStream is = entity.getContent();
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int n;
				while (!Thread.currentThread().isInterrupted() && (n = is.read(buffer)) != -1)
					onProgress(buffer, n);
			} catch (IOException e) {
				error = e;
			} finally {
				// clear the interrupt: loopj drops messages sent from an interrupted thread
				if (Thread.interrupted() && error == null)
					error = new InterruptedIOException("Download aborted");
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		if (error == null)
			sendSuccessMessage(statusCode, response.getAllHeaders(), null);
		else
			sendFailureMessage(statusCode, response.getAllHeaders(), null, error);
	}

	private boolean isAllowed(HttpEntity entity) {
		if (mAllowedContentTypes == null)
			return true;
		Header type = entity == null ? null : entity.getContentType();
		if (type == null)
			return false;
		for (String allowed : mAllowedContentTypes) {
			if (type.getValue().startsWith(allowed))
				return true;
		}
		return false;
	}
}
