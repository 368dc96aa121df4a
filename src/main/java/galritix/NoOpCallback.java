/*
 * ApiResponse whose four callbacks do nothing, usable wherever a request's outcome is to be
 * ignored.
 */
package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;

public final class NoOpCallback implements ApiResponse {
    @Override
    public final void onConnectError(ApiRequest request) {
    }

    @Override
    public final void onNetworkError(ApiRequest request) {
    }

    @Override
    public final void onSuccess(ApiRequest request, Object result) {
    }

    @Override
    public final void onFailure(ApiRequest request, TopErrorRsp topError) {
    }
}
