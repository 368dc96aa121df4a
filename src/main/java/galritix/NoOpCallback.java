package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;

public final class NoOpCallback implements ApiResponse {
    @Override
    public final void onConnectError(ApiError error) {
    }

    @Override
    public final void onNetworkError(ApiError error) {
    }

    @Override
    public final void onSuccess(ApiError error, Object result) {
    }

    @Override
    public final void onFailure(ApiError error, TopErrorRsp topError) {
    }
}
