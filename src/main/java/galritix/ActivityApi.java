/*
 * Declares the asynchronous activity operations, loading an event's information and drawing a
 * lottery prize, each reporting back through a callback instead of a return value.
 */
package galritix;

public interface ActivityApi {

    /**
     * 获取活动信息
     * @param eventKey 活动标识
     * @param callback 异步调用回调
     */
    void fetchActivityInfo(final String eventKey, final ActivityCallbacks.ActivityInfoCallback callback);

    void drawLottery(final String eventKey, final String confirmKey, final String channel, final String market, final String behaviorKey, final ActivityCallbacks.AwardCallback callback);

}
