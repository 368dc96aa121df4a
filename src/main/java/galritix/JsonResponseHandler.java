/*
 * Turns raw HTTP response bytes into listener callbacks, each wrapped in a notifier Runnable and
 * posted to HttpManager's handler instead of being called directly. onSuccess decodes the body and
 * checks its opening characters for error_response, then posts ErrorRspNotifier, SuccessNotifier
 * or FailureNotifier accordingly.
 */
package galritix;

import com.google.gson.Gson;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.aligame.http.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public final class JsonResponseHandler extends BaseResponseHandler {
	
	final ApiRequest request;
	final ApiResponse listener;
	
	// 只在返回数据开头这么多字符内查找 error_response 关键字
	private static final int ERROR_CHECK_LENGTH = 94;
	
	public JsonResponseHandler(ApiRequest request, ApiResponse listener) {
		this.request = request;
		this.listener = listener;
	}
	
	private void notifyFailure(final Throwable e, final String responseBody) {
		HttpManager.getHandler().post(new FailureNotifier(this, e, responseBody));
	}
	
	/**
	 * A null body gives null; the BOM is dropped because String.trim does not remove it and it
	 * would come before the JSON.
	 */
	private static String decodeBody(byte[] body) {
		String responseBody = null;
        try {
            responseBody = body == null ? null : new String(body, "UTF-8");
            // strip a leading UTF-8 BOM
            if (responseBody != null && responseBody.startsWith("\uFEFF")) { 
                responseBody = responseBody.substring(1);
            }
        } catch (UnsupportedEncodingException e) {
        	responseBody = "";
        }
        return responseBody;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		HttpManager.getHandler().post(new StartNotifier(this));
	}
	@Override
	public final void onSuccess(byte[] body) {
		// With no listener or a null body nothing is reported, not even a failure.
		if (listener != null && body != null) {
			String responseBody = decodeBody(body);
			String trimmedBody = responseBody.trim();
			ResponseTracer.trace(request.parser, trimmedBody);

			boolean hasError = false;//没有错误，分析Body的成功返回
			// 查找error_response关键字,只比对开头部分以加快判断
			if (trimmedBody!=null && (trimmedBody.length()>ERROR_CHECK_LENGTH ? trimmedBody.substring(0, ERROR_CHECK_LENGTH) : trimmedBody).indexOf("error_response")>=0) {
				hasError = true;
			}

			if (hasError) {
				// ============================================业务类型错误
				TopErrorRsp errorTemp;
				try {
					// Parses the untrimmed body; if Gson throws, the listener gets a network-error
					// callback instead.
					errorTemp = new Gson().fromJson(responseBody,TopErrorRsp.class);
				} catch (Exception ex) {
					// 如果出错,格式不对,重新提示非法返回消息
					LogUtils.e("json", ex.toString());
					notifyFailure(ex, responseBody);
					return;
				}
				HttpManager.getHandler().post(new ErrorRspNotifier(this, errorTemp));
			} else {
				// ==================================正常解析成功数据=========================
				Object jsonData = null;
				try {
					// 进行解析
					HttpManager.getHandler();
					jsonData = request.parser.parse(trimmedBody);
					// A null parse result posts no callback at all.
					if (jsonData != null) {
						HttpManager.getHandler().post(new SuccessNotifier(this, jsonData));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					notifyFailure(ex, responseBody);
				}
			}
		}
	}

	@Override
	public final void onFailure(byte[] body, Throwable error) {
		// decodeBody accepts a null body, so a failure without one still notifies the listener.
		notifyFailure(error, decodeBody(body));
	}
}
