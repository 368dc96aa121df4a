package galritix;

import com.de.aligame.tv.models.BaodianConsumeResultRsp;

final class ConsumeCallbackAdapter implements ReportListener {
    private final PaymentApi service;
    private final ConsumeCallbacks.BaodianConsumeResultCallback callback;

    ConsumeCallbackAdapter(PaymentApi service, ConsumeCallbacks.BaodianConsumeResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onAuthExpired(ApiError error) {
        callback.onAuthExpire();
    }

    @Override
    public void onSuccess(ApiError error, Object data) {
        callback.onSuccess((BaodianConsumeResultRsp) data);
    }

    @Override
    public void onError(ApiError error, String code, String message) {
        callback.onError(code, message);
    }
}
