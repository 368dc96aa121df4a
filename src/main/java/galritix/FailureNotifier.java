/*
 * Posted by JsonResponseHandler when a request fails or its body cannot be parsed; running it
 * reports a network error for the request to the listener.
 */
package galritix;

final class FailureNotifier implements Runnable {
	final JsonResponseHandler handler;

	final Throwable error;

	final String text;

	FailureNotifier(JsonResponseHandler jsonResponseHandler, Throwable error, String responseBody) {
		handler = jsonResponseHandler;
		this.error = error;
		text = responseBody;
	}

	@Override
	public final void run() {
		handler.listener.onNetworkError(handler.request);
	}
}
