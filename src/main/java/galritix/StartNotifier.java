/*
 * Runnable posted by JsonResponseHandler.onStart that tells the listener its request has started.
 */
package galritix;

final class StartNotifier implements Runnable {
	final JsonResponseHandler handler;

	StartNotifier(JsonResponseHandler jsonResponseHandler) {
		handler = jsonResponseHandler;
	}

	@Override
	public final void run() {
		handler.listener.onStart(handler.request);
	}
}
