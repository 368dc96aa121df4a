package galritix;

import com.de.aligame.api.IReceiveActivitesListener;
import com.de.aligame.api.IReceiveAwardResultListener;
import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.utils.AliBaseError;

/**
 * The game's lottery calls onto the activity service.
 */
public final class ActivityFacade {
    private static final ActivityFacade instance = new ActivityFacade();

    public static ActivityFacade getInstance() {
        return instance;
    }

    public void fetchActivities(String eventKey, final IReceiveActivitesListener listener) {
        BaodianApi.getAuthClient().requestActivityInfo(eventKey, new ActivityCallbacks.ActivityInfoCallback() {
            @Override
            public void onSuccess(ActivityInfoModel response) {
                if (listener != null) {
                    listener.onResult(response);
                }
            }

            @Override
            public void onAuthExpire() {
                if (listener != null) {
                    listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, "授权过期");
                }
            }

            @Override
            public void onError(String code, String message) {
                if (listener != null) {
                    listener.onError(McConstants.ServerError.toErrorCode(code), message);
                }
            }
        });
    }

    public void receiveAward(String eventKey, String confirmKey, String behaviorKey,
            final IReceiveAwardResultListener listener) {
        BaodianApi.getAuthClient().requestAward(eventKey, confirmKey, AppInfo.getChannel(), "", behaviorKey,
                new ActivityCallbacks.AwardCallback() {
                    @Override
                    public void onSuccess(ActivityAwardRsp.ActivityAwardModel response) {
                        if (listener != null) {
                            listener.onResult(response);
                        }
                    }

                    @Override
                    public void onAuthExpire() {
                        if (listener != null) {
                            listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, "授权过期");
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (listener != null) {
                            listener.onError(McConstants.ServerError.toErrorCode(code), message);
                        }
                    }
                });
    }
}
