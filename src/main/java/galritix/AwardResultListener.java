/*
 * Delivers the lucky-draw reply to the award callback held by the LuckyDrawCallback that issued
 * the request. It reads the callback through that parent on every call.
 */
package galritix;

import com.de.aligame.tv.models.ActivityAwardRsp;

final class AwardResultListener implements ReportListener {
    private final LuckyDrawCallback parent;

    AwardResultListener(LuckyDrawCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAuthExpired(ApiRequest request) {
        parent.callback.onAuthExpire();
    }

    @Override
    public void onSuccess(final ApiRequest request, final Object object) {
        if (parent.callback != null) {
            // Only the inner getRsp() object of the ActivityAwardRsp reaches the caller.
            parent.callback.onSuccess(((ActivityAwardRsp) object).getRsp());
        }
    }

    @Override
    public void onError(ApiRequest request, String code, String msg) {
        if (parent.callback != null) {
            parent.callback.onError(code, msg);
        }
    }
}
