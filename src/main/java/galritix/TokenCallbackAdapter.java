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
    public final void onAuthExpired(ApiError request) {
        if (callback != null) {
            callback.onAuthExpire();
        }
    }

    @Override
    public final void onSuccess(ApiError request, Object result) {
        if (callback != null) {
            callback.onSuccess(TokenBean.buildFromObj(result));
        }
    }

    @Override
    public final void onError(ApiError request, String errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }
}
