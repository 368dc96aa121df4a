/*
 * Runnable that TextResponseHandler.onSuccess posts with the handler and the response text it
 * received.
 */
package galritix;

final class TextSuccessNotifier implements Runnable {
	final TextResponseHandler handler;

	final String text;

	TextSuccessNotifier(TextResponseHandler textResponseHandler, String text) {
		handler = textResponseHandler;
		this.text = text;
	}

	@Override
	public final void run() {
		// no callback on success
	}
}
