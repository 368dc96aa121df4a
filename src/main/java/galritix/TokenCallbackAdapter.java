package galritix;

import com.de.aligame.tv.models.TokenBean;

final class TokenCallbackAdapter implements ReportListener {
    final PaymentApi api;
    final ConsumeCallbacks.TokenCallback callback;

    TokenCallbackAdapter(PaymentApi api, ConsumeCallbacks.TokenCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onAuthExpired(ApiRequest request) {
        if (callback != null) {
            callback.onAuthExpire();
        }
    }

    @Override
    public final void onSuccess(ApiRequest request, Object result) {
        if (callback != null) {
            callback.onSuccess(TokenBean.buildFromObj(result));
        }
    }

    @Override
    public final void onError(ApiRequest request, String errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }
}
