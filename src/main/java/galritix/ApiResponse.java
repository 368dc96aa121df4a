package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * Result listener of one TOP call; the notifiers run it on the main thread.
 */
public interface ApiResponse {
    void onSuccess(ApiError request, Object data);

    void onFailure(ApiError request, TopErrorRsp error);

    void onNetworkError(ApiError request);

    void onConnectError(ApiError request);

    /** The request was sent; no listener needs this yet. */
    default void onStart(ApiError request) {
    }
}
