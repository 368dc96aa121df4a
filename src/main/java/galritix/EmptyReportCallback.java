package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.aligame.http.utils.LogUtils;

public final class EmptyReportCallback implements ApiResponse {
    @Override
    public final void onNetworkError(ApiError error) {
        LogUtils.isDebug();
    }

    @Override
    public final void onFailure(ApiError error, TopErrorRsp errorBean) {
        if (LogUtils.isDebug()) {
            LogUtils.d("report error = " + errorBean.getRspErrCode());
        }
    }

    @Override
    public final void onSuccess(ApiError error, Object data) {
        LogUtils.isDebug();
    }

    @Override
    public final void onConnectError(ApiError error) {
        LogUtils.isDebug();
    }
}
