/*
 * Parses a string response in place and keeps the outcome in result for getResult: the parser's
 * output on success, or the error's text on failure.
 */
package galritix;

import android.text.TextUtils;

public final class ObjectResponseHandler extends StringResponseHandler {
	protected Object result = null;
	private ResponseParser parser;
	
	public ObjectResponseHandler(ResponseParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void onSuccess(String responseBody) {
		ResponseTracer.trace(parser, responseBody);
		if(!TextUtils.isEmpty(responseBody)) {
			try {
				// An empty body or a parse exception leaves result at its earlier value, which
				// starts as null.
				result = parser.parse(responseBody);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void onFailure(String rawData, Throwable error) {
		result = error.toString();
	}
	
	public Object getResult() {
		return result;
	}
}
