/*
 * Turns the security-token reply into a plain boolean for a BooleanCallback. In drawLottery that
 * callback is the SecurityTokenCallback, which decides whether to draw.
 */
package galritix;

import com.de.aligame.tv.models.ActivityStateRsp;

final class ActivityStateCallback implements ReportListener {
    private final ActivityService manager;
    private final ActivityCallbacks.BooleanCallback callback;

    ActivityStateCallback(ActivityService manager, ActivityCallbacks.BooleanCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAuthExpired(ApiRequest request) {
        callback.onAuthExpire();
    }

    @Override
    public void onSuccess(final ApiRequest request, final Object object) {
        if (callback != null) {
            ActivityStateRsp data = (ActivityStateRsp) object;
            // The payload must be an ActivityStateRsp with a model, and the result flag is
            // unwrapped from that model before it is forwarded.
            callback.onSuccess(data.getModel().getResult());
        }
    }

    @Override
    public void onError(ApiRequest request, String code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }


}
