package galritix;

final class TextSuccessNotifier implements Runnable {
	final TextResponseHandler handler;

	final String text;

	TextSuccessNotifier(TextResponseHandler jsonResponseHandler, String text) {
		handler = jsonResponseHandler;
		this.text = text;
	}

	@Override
	public final void run() {
		// no callback on success
	}
}
