package galritix;

import android.text.TextUtils;

import com.taobao.de.aligame.http.model.TopErrorRsp;

import java.util.Map;
import java.util.TreeMap;

public final class TopClient {
	private static TopClient instance;
	private String appKey;
	private String appSecret;
	private String envName;

	private String endpoint;
	private String authUrl;
	private String sessionKey;
	
	private boolean initialized;
	
	private TopClient() { }

	synchronized static public TopClient getInstance() {
			if (instance == null) {
				instance = new TopClient();
			}
			return instance;
	}
	
	public static void prepare() {
	}
	
	public synchronized TopClient configure(String appKey , String appSecret, TopEnvironment env) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.envName = env.getName();
		this.endpoint = env.getGatewayUrl();
		this.authUrl = env.getTokenUrl();
		this.sessionKey = null;
		HttpManager.init();
		HttpManager.setOnline(env == TopEnvironment.ONLINE);
		initialized = true;
		return instance;
	}
	
	public String getEnvName() {
		return envName;
	}
	
	public Object invokeSync(Map<String, String> params, ResponseParser parser) {
		String gatewayUrl = this.endpoint;
		assert initialized;
		Object result = HttpManager.executeSync(parser, gatewayUrl, params);
		if(result instanceof TopErrorRsp) {
			TopErrorRsp errorRsp = (TopErrorRsp)result;
			if(errorRsp.isAuthInvalide())
				return TopErrorRsp.makeInvalidSessionRsp();
		}
		return result;
	}
	
	public Map<String, String> buildParams(String method, Map<String, String> params) {
		TreeMap<String, String> sysParams = new TreeMap<String, String>();
		sysParams.put("format", "json");
		sysParams.put("sign_method", "md5");
		sysParams.put("app_key", appKey);
		sysParams.put("v", "2.0");
		sysParams.put("timestamp", TimeUtils.getCurrentTime());
		if(!TextUtils.isEmpty(this.sessionKey))
			sysParams.put("session", this.sessionKey);
		if(!TextUtils.isEmpty(method))
			sysParams.put("method", method);
		if(params != null)
			sysParams.putAll(params);
		sysParams.put("sign", SignUtils.sign(sysParams, appSecret));
		return sysParams;
	}
	
	public void setSession(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	
	public void invokeWithSession(Map<String, String> params, String method, ResponseParser mParser, ApiResponse listener) {
		invoke(params, method, mParser, true, listener);
	}
	
	public void invokeWithoutSession(Map<String, String> params, String method, ResponseParser mParser, ApiResponse listener) {
		invoke(params, method, mParser, false, listener);
	}
	
	private void invoke(Map<String, String> params, String method, ResponseParser mParser, boolean validSession, ApiResponse listener) {
		if(validSession && !hasSession()) {
			ApiRequest request = createRequest();
			request.parser = mParser;
			request.params = buildParams(method, params);
			listener.onFailure(request, TopErrorRsp.makeInvalidSessionRsp());
		} else {
			assert initialized;
			ApiRequest request = createRequest();
			request.parser = mParser;
			request.params = buildParams(method, params);
			HttpManager.execute(request, listener);
		}
	}
	
	private ApiRequest createRequest() {
		return new ApiRequest(endpoint);
	}
	
	public boolean hasSession() {
		return !TextUtils.isEmpty(sessionKey);
	}
}
