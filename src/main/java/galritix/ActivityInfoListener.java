/*
 * Passes the result of the activity-info request to the caller's callback. A success payload is
 * cast to ActivityInfoModel, errors pass their code and message through, and auth expiry is
 * forwarded.
 */
package galritix;

import com.de.aligame.tv.models.ActivityInfoModel;

final class ActivityInfoListener implements ReportListener {
    private final ActivityService manager;
    private final ActivityCallbacks.ActivityInfoCallback callback;

    ActivityInfoListener(ActivityService manager, ActivityCallbacks.ActivityInfoCallback callback) {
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
            // The payload must be an ActivityInfoModel, or this cast throws ClassCastException.
            callback.onSuccess((ActivityInfoModel) object);
        }
    }

    @Override
    public void onError(ApiRequest request, String code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
