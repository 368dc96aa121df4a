/*
 * Runnable that JsonResponseHandler posts with a non-null parsed result; running it hands the
 * request and the result to the listener's onSuccess.
 */
package galritix;

final class SuccessNotifier implements Runnable {
	final JsonResponseHandler handler;

	final Object jsonData;

	SuccessNotifier(JsonResponseHandler jsonResponseHandler, Object jsonData) {
		handler = jsonResponseHandler;
		this.jsonData = jsonData;
	}

	@Override
	public final void run() {
		handler.listener.onSuccess(handler.request, jsonData);
	}
}
