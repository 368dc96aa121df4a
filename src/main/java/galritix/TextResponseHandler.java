/*
 * Forwards each stage of a string response to a TextListener by posting a notifier Runnable to
 * HttpManager's handler rather than calling the listener directly.
 */
package galritix;

public final class TextResponseHandler extends StringResponseHandler {
	
	final ApiRequest request;
	final TextListener listener;
		
	public TextResponseHandler(ApiRequest request, TextListener listener) {
		this.request = request;
		this.listener = listener;
	}
	
	@Override
	public final void onStart() {
		// The base class's start handling runs before the start notification is posted.
		super.onStart();
		HttpManager.getHandler().post(new TextStartNotifier(this));
	}
	@Override
	public final void onSuccess(final String rawData) {
		HttpManager.getHandler().post(new TextSuccessNotifier(this, rawData));
	}

	@Override
	public void onFailure(final String rawData, Throwable error) {
		HttpManager.getHandler().post(new TextFailureNotifier(this, error, rawData));
	}
}
