/*
 * Runnable posted by TextResponseHandler.onStart that tells the TextListener its request has
 * started.
 */
package galritix;

final class TextStartNotifier implements Runnable {
	final TextResponseHandler handler;

	TextStartNotifier(TextResponseHandler textResponseHandler) {
		handler = textResponseHandler;
	}

	@Override
	public final void run() {
		handler.listener.onStart(handler.request);
	}
}
