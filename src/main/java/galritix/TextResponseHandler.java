package galritix;

public final class TextResponseHandler extends StringResponseHandler {
	
	final ApiRequest request;
	final TextListener parser;
		
	public TextResponseHandler(ApiRequest request, TextListener parser) {
		this.request = request;
		this.parser = parser;
	}
	
	@Override
	public final void onStart() {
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
