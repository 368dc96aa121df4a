package galritix;

final class CompleteNotifier implements Runnable {
	final JsonResponseHandler handler;

	CompleteNotifier(JsonResponseHandler jsonResponseHandler) {
		handler = jsonResponseHandler;
	}

	@Override
	public final void run() {
		handler.listener.onStart(handler.request);
	}
}
