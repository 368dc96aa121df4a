package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * Result listener of one TOP call; the notifiers run it on the main thread.
 */
public interface ApiResponse {
    void onSuccess(ApiRequest request, Object data);

    void onFailure(ApiRequest request, TopErrorRsp error);

    void onNetworkError(ApiRequest request);

    void onConnectError(ApiRequest request);

    /** The request was sent; no listener needs this yet. */
    default void onStart(ApiRequest request) {
    }
}
