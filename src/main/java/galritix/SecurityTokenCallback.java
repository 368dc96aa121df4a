/*
 * Decides whether the lottery draw goes ahead once the security-token check answers. A true answer
 * starts a device-id lookup whose callback performs the draw, and a false answer reports
 * BE_GET_LOTTERY_RESULT_ERR. Errors and auth expiry pass straight through to the award callback.
 */
package galritix;

import com.de.aligame.tv.exception.BaodianBzExceptionInfo;

final class SecurityTokenCallback implements ActivityCallbacks.BooleanCallback {
    private final ActivityService manager;
    private final String eventKey;
    private final String confirmKey;
    private final String channel;
    private final String market;
    private final String behaviorKey;
    private final ActivityCallbacks.AwardCallback callback;

    SecurityTokenCallback(ActivityService manager, String eventKey, String confirmKey, String channel, String market, String behaviorKey, ActivityCallbacks.AwardCallback callback) {
        this.manager = manager;
        this.eventKey = eventKey;
        this.confirmKey = confirmKey;
        this.channel = channel;
        this.market = market;
        this.behaviorKey = behaviorKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final boolean isLotteryByChance) {

        if (isLotteryByChance) {
            // The event key is checked again here, and an empty key is reported through the award
            // callback, which stops the draw.
            if (callback != null && !ActivityService.checkEventKey(eventKey, callback)) {
                if (manager.deviceIdManager == null) {
                    manager.deviceIdManager = new DeviceIdManager();
                }
                // the lucky draw is sent once the machine id is known
                DeviceIdManager.create(new LuckyDrawCallback(manager, callback, eventKey, confirmKey, channel, market, behaviorKey));
            }
        } else if (callback != null) {
            callback.onError(BaodianBzExceptionInfo.BE_GET_LOTTERY_RESULT_ERR.getCode(), BaodianBzExceptionInfo.BE_GET_LOTTERY_RESULT_ERR.toString());
        }
    }

    @Override
    public void onAuthExpire() {
        // There is no null check here, but drawLottery never builds this object with a null
        // callback.
        callback.onAuthExpire();
    }

    @Override
    public void onError(String code, String message) {
        callback.onError(code, message);
    }
}
