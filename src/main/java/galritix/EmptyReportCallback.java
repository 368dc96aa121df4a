package galritix;

import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.aligame.http.utils.LogUtils;

public final class EmptyReportCallback implements ApiResponse {
    @Override
    public final void onNetworkError(ApiRequest request) {
        LogUtils.isDebug();
    }

    @Override
    public final void onFailure(ApiRequest request, TopErrorRsp errorBean) {
        if (LogUtils.isDebug()) {
            LogUtils.d("report error = " + errorBean.getRspErrCode());
        }
    }

    @Override
    public final void onSuccess(ApiRequest request, Object data) {
        LogUtils.isDebug();
    }

    @Override
    public final void onConnectError(ApiRequest request) {
        LogUtils.isDebug();
    }
}
