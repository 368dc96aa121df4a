/*
 * Runnable posted by TextResponseHandler.onFailure; running it reports the failed request to the
 * TextListener, passing only the request.
 */
package galritix;

final class TextFailureNotifier implements Runnable {
	final TextResponseHandler handler;

	final Throwable error;

	final String text;

	TextFailureNotifier(TextResponseHandler textResponseHandler, Throwable error, String responseBody) {
		handler = textResponseHandler;
		this.error = error;
		text = responseBody;
	}

	@Override
	public final void run() {
		handler.listener.onFailure(handler.request);
	}
}
