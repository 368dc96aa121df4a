/*
 * Runnable that JsonResponseHandler posts when a body contains error_response; running it passes
 * the request and the parsed TopErrorRsp to the listener's onFailure.
 */
package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;

final class ErrorRspNotifier implements Runnable {
	final JsonResponseHandler handler;

	final TopErrorRsp errorTemp;

	ErrorRspNotifier(JsonResponseHandler jsonResponseHandler, TopErrorRsp errorTemp) {
		handler = jsonResponseHandler;
		this.errorTemp = errorTemp;
	}

	@Override
	public final void run() {
		handler.listener.onFailure(handler.request, errorTemp);
	}
}
