/*
 * Entry point for activity calls: it checks the event key, then issues session-bound server
 * requests whose results come back through chains of listeners. Info requests go straight to
 * ActivityInfoListener. A lottery draw first applies for a security token, and only a true answer
 * leads through SecurityTokenCallback and a device-id lookup to the actual draw. Building the
 * service starts a device-id lookup with no callback, so an id can be cached before any draw.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.tv.exception.BaodianBzExceptionInfo;
import com.de.aligame.tv.models.IOnError;

import java.util.TreeMap;

public final class ActivityService implements ActivityApi {
    DeviceIdManager deviceIdManager;

    public ActivityService() {

        // With a null callback the lookup only fills the shared cached id, and nobody is notified.
        deviceIdManager = DeviceIdManager.create(null);
    }

    /**
     * Returns true after reporting BE_GET_LOTTERY_NO_EVENT_KEY to errorHandler when eventKey is
     * null or empty, and returns false otherwise. errorHandler is used only in the empty case.
     */
    static boolean checkEventKey(final String eventKey, final IOnError errorHandler) {

        boolean hasError = false;

        try {
            if(TextUtils.isEmpty(eventKey)) {
                throw new BdSdkException(BaodianBzExceptionInfo.BE_GET_LOTTERY_NO_EVENT_KEY.getCode(),
                        BaodianBzExceptionInfo.BE_GET_LOTTERY_NO_EVENT_KEY.toString());
            }
        }
        catch (BdSdkException bdEx) {

            errorHandler.onError(bdEx.getErrCode(), bdEx.getErrMsg());
            hasError = true;

        }

        return hasError;
    }

    @Override
    public void fetchActivityInfo(final String eventKey, final ActivityCallbacks.ActivityInfoCallback callback) {

        // A null callback ends the call silently, because there is nowhere to report results or
        // errors.
        if (callback == null || checkEventKey(eventKey, callback)) {
            return;
        }

        ActivityInfoListener wrappedListener = new ActivityInfoListener(this, callback);
        ReportCallbackAdapter reportCallback = new ReportCallbackAdapter(wrappedListener);

        TopClientHolder holder = TopClientHolder.getInstance();
        // TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, String> params = new TreeMap<String, String>();

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        holder.client.invokeWithSession(params,
                          "taobao.de.activity.info.get",
                          ApiCommands.GET_ACTIVITY_INFO,
                          reportCallback);
    }

    @Override
    public void drawLottery(final String eventKey, final String confirmKey, final String channel, final String market, final String behaviorKey,  final ActivityCallbacks.AwardCallback callback) {

        if (callback == null || checkEventKey(eventKey, callback)) {
            return;
        }

        SecurityTokenCallback wrappedCallback = new SecurityTokenCallback(this, eventKey, confirmKey, channel, market, behaviorKey, callback);
        if (checkEventKey(eventKey, wrappedCallback)) {
            return;
        }

        ActivityStateCallback wrappedListener = new ActivityStateCallback(this, wrappedCallback);
        ReportCallbackAdapter reportCallback = new ReportCallbackAdapter(wrappedListener);

        TopClientHolder holder = TopClientHolder.getInstance();
        TreeMap<String, String> params = new TreeMap<String, String>();

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        // This request only asks whether a draw is allowed. The draw itself is sent later from
        // LuckyDrawCallback, after SecurityTokenCallback gets a true answer.
        holder.client.invokeWithSession(params,"taobao.de.activity.securitytoken.apply",
                ApiCommands.QUERY_IF_ALLOW_SHOW_LOTTERY,
                reportCallback);
    }
}
