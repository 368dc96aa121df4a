/*
 * Converts the reply to the deposit query into a BaodianUserInfo for the caller, and forwards
 * errors and auth expiry unchanged.
 */
package galritix;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.ChargeAndUserInfo;

final class DepositCallback implements ReportListener {
    private final DepositFetcher fetcher;
    private final UserInfoCallbacks.UserInfoCallback callback;

    DepositCallback(DepositFetcher fetcher, UserInfoCallbacks.UserInfoCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onAuthExpired(ApiRequest request) {
        callback.onAuthExpire();
    }

    @Override
    public void onSuccess(final ApiRequest request, final Object object) {
        // A payload that is not a ChargeAndUserInfo is dropped, and the callback then hears
        // nothing at all, neither success nor error.
        if (callback != null && object instanceof ChargeAndUserInfo) {
            ChargeAndUserInfo data = (ChargeAndUserInfo) object;
            callback.onSuccess(BaodianUserInfo.buildBdUserInfo(data));
        }
    }

    @Override
    public void onError(ApiRequest request, String code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
