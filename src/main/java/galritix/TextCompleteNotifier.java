package galritix;

final class TextCompleteNotifier implements Runnable {
	final TextResponseHandler handler;

	TextCompleteNotifier(TextResponseHandler textResponseHandler) {
		handler = textResponseHandler;
	}

	@Override
	public final void run() {
		handler.parser.onStart(handler.request);
	}
}
