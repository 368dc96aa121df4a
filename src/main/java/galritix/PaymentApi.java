/*
 * Builds parameter maps for Baodian payment and consume calls and sends them through the shared
 * TopClientHolder client, naming the remote method and an ApiCommands id. The auth code, loan
 * cancel and charge calls use invokeWithSession; token lookup, result query and consume use
 * invokeWithoutSession. The four consume-related calls wrap the caller's ConsumeCallbacks callback
 * in a matching adapter, which is itself wrapped in ReportCallbackAdapter. sendAuthCode,
 * checkAuthCode and cancelLoan pass the caller's ApiResponse straight through.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.global.McConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PaymentApi implements ConsumeApi{
	static String TAG = PaymentApi.class.getSimpleName();
	@Override
	public final void sendAuthCode(String token, ApiResponse callback){
		TopClientHolder holder = TopClientHolder.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		holder.client.invokeWithSession(params, "taobao.baodian.authcode.send", ApiCommands.PAY_AUTH_CODE_SEND, callback);
	}
	@Override
	public final void checkAuthCode(String token, String authCode, ApiResponse callback){
		TopClientHolder holder = TopClientHolder.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("authcode", authCode);
		holder.client.invokeWithSession(params, "taobao.baodian.authcode.check", ApiCommands.PAY_AUTH_CODE_CHECK, callback);
	}
	@Override
	public final void cancelLoan(ApiResponse resp){
		// Sends a null parameter map; the call carries only the method name, command id and
		// session.
		TopClientHolder.getInstance().client.invokeWithSession(null, 
				"taobao.baodian.loan.cancel",  ApiCommands.LOAN_CANCEL, resp);
	}
	@Override
	public final void getConsumeToken(int amount, String title, String orderId,
			String notifyUrl, ConsumeCallbacks.TokenCallback cb) {
		// A TreeMap keeps keys sorted, so the logged params string lists them in key order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("app_order_id", orderId);
		params.put("title", title);
		params.put("amount", String.valueOf(amount));
		// A null or empty notifyUrl is sent as an empty string, so the key is always present.
		params.put("notify_url", TextUtils.isEmpty(notifyUrl)? "": notifyUrl);
		params.put("sdk_ver", SdkUtils.getSdkVersion());
		// Uses the sub app key when one is configured; otherwise falls back to
		// SdkUtils.getAppKey().
		params.put("cp_app_key", TextUtils.isEmpty(McConfig.getSubAppKey()) ? SdkUtils.getAppKey() : McConfig.getSubAppKey());
		TopClientHolder holder = TopClientHolder.getInstance();
		ReportCallbackAdapter report = new ReportCallbackAdapter(new TokenCallbackAdapter(this, cb));
		LogUtils.v("consume", "getConsumeToken " + params.toString());
		holder.client.invokeWithoutSession(params, "taobao.baodian.consumetoken.get", ApiCommands.GET_CONSUME_TOKEN, report);
	}
	
	@Override
	public final void getConsumeResult(String consumeToken, ConsumeCallbacks.BaodianConsumeResultCallback cb) {
		TopClientHolder holder = TopClientHolder.getInstance();
		ReportCallbackAdapter caller = new ReportCallbackAdapter(new ConsumeCallbackAdapter(this, cb));
		Map<String, String> params = new HashMap<String, String>();
		params.put("consume_token", consumeToken);
		holder.client.invokeWithoutSession(params, "taobao.baodian.consumeresult.get", ApiCommands.QUERY_CONSUME_RESULT, caller);
	}
	@Override
	public final void chargeToConsume(long amount, String token, String otherParams, ConsumeCallbacks.ChargeAndConsumeCallback cb){
		TopClientHolder holder = TopClientHolder.getInstance();
		// otherParams is passed through SdkUtils.formatOtherMsg before being sent as other_msg.
		String encodedParams = SdkUtils.formatOtherMsg(otherParams);
		ReportCallbackAdapter caller = new ReportCallbackAdapter(new ChargeCallbackAdapter(this, cb));
		Map<String, String> params = new java.util.TreeMap<String, String>();
		
		params.put("amount", String.valueOf(amount));
		params.put("consume_token",token);
		params.put("other_msg", encodedParams);
		
		holder.client.invokeWithSession(params, "taobao.baodian.charge.chargetoconsume", ApiCommands.CHARGE_AND_CONSUME, caller);
	}
	@Override
	public final void consume (String token, ConsumeType ct, String otherParams, ConsumeCallbacks.ConsumeResponseCallback cb) {
		TopClientHolder holder = TopClientHolder.getInstance();
		// ct must be non-null. Its value becomes consume_type, and ConsumeCallback also keeps ct
		// and the token for handling the response.
		String consumeType = ct.getValue();
		String encodedParams = SdkUtils.formatOtherMsg(otherParams);
		ReportCallbackAdapter caller = new ReportCallbackAdapter( new ConsumeCallback(this, cb, ct, token));
		Map<String, String> params = new java.util.TreeMap<String, String>();
		
		params.put("consume_token",token);
		params.put("consume_type", consumeType);
		params.put("other_msg", encodedParams);
		
		holder.client.invokeWithoutSession(params, "taobao.baodian.common.consume", ApiCommands.CONSUME_COMMON, caller);
	}
}
