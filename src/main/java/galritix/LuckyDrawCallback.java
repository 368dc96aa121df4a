/*
 * Waits for the device id, then sends the session-bound lucky-draw request using the draw
 * parameters it captured. The reply reaches the caller through AwardResultListener, which reads
 * this object's callback field. This can run on the DeviceIdTask executor thread, or on the thread
 * that called DeviceIdManager.create when the id was already cached.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.tv.exception.BaodianBzExceptionInfo;
import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.TreeMap;

final class LuckyDrawCallback implements DeviceIdManager.DeviceIdCallback {
    final ActivityService manager;
    final ActivityCallbacks.AwardCallback callback;
    final String eventKey;
    final String confirmKey;
    final String channel;
    final String market;
    final String behaviorKey;

    LuckyDrawCallback(ActivityService manager, ActivityCallbacks.AwardCallback callback, String eventKey, String confirmKey, String channel, String market, String behaviorKey) {
        this.manager = manager;
        this.callback = callback;
        this.eventKey = eventKey;
        this.confirmKey = confirmKey;
        this.channel = channel;
        this.market = market;
        this.behaviorKey = behaviorKey;
    }

    @Override
    public void onDeviceId(String deviceId) {
        try {
            // A null or empty id becomes BE_UNIQUE_ID_ERR and is reported through the catch below,
            // so no request is sent.
            if (TextUtils.isEmpty(deviceId)) {
                throw new BdSdkException(BaodianBzExceptionInfo.BE_UNIQUE_ID_ERR.getCode(),
                        BaodianBzExceptionInfo.BE_UNIQUE_ID_ERR.toString());
            }

            if (!TextUtils.isEmpty(deviceId)) {
                AwardResultListener wrappedListerner = new AwardResultListener(this);
                ReportCallbackAdapter reportCallback = new ReportCallbackAdapter(wrappedListerner);

                LogUtils.v("machine id = " + deviceId);

                TopClientHolder holder = TopClientHolder.getInstance();
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("event_key", eventKey);
                // The current time in milliseconds as a decimal string, so two draws in the same
                // millisecond share a sequence id.
                params.put("sequence_id", String.valueOf(System.currentTimeMillis()));
                params.put("machine_id", deviceId);
                params.put("confirm_key", confirmKey);
                params.put("channel", channel);
                params.put("market", market);
                // Only behavior_key defaults to an empty string. The other values are put as
                // given, including null.
                params.put("behavior_key", behaviorKey == null ? "" : behaviorKey);
                holder.client.invokeWithSession(params, "taobao.de.activity.luckydraw",
                        ApiCommands.GET_AWARD_RESULT, reportCallback);
            }
        }
        catch (BdSdkException bdex) {
            callback.onError(bdex.getErrCode(), bdex.getErrMsg());
        }
    }
}
