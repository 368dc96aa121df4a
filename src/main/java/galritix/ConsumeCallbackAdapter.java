/*
 * Forwards the outcome of the consume-result request to a BaodianConsumeResultCallback, casting a
 * success payload to BaodianConsumeResultRsp.
 */
package galritix;

import com.de.aligame.tv.models.BaodianConsumeResultRsp;

final class ConsumeCallbackAdapter implements ReportListener {
    private final PaymentApi service;
    private final ConsumeCallbacks.BaodianConsumeResultCallback callback;

    /**
     * The callback must be non-null, because none of the three methods checks it before calling.
     */
    ConsumeCallbackAdapter(PaymentApi service, ConsumeCallbacks.BaodianConsumeResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onAuthExpired(ApiRequest request) {
        callback.onAuthExpire();
    }

    @Override
    public void onSuccess(ApiRequest request, Object data) {
        callback.onSuccess((BaodianConsumeResultRsp) data);
    }

    @Override
    public void onError(ApiRequest request, String code, String message) {
        callback.onError(code, message);
    }
}
