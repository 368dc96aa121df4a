package galritix;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.topsdk.exception.TopAuthExpairException;
import com.de.aligame.topsdk.models.BaodianRspBase;
import com.de.aligame.tv.net.NetResponseCode;
import com.taobao.de.aligame.http.model.TopErrorRsp;

public final class ReportCallbackAdapter implements ApiResponse {
    private ReportListener listener;

    public ReportCallbackAdapter(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onNetworkError(ApiRequest request) {
        if (this.listener != null) {
            this.listener.onError(request, NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(), NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMessage());
        }
    }

    @Override
    public final void onFailure(ApiRequest request, TopErrorRsp errorBean) {
        if (this.listener != null) {
            if (errorBean.isAuthInvalide()) {
                this.listener.onAuthExpired(request);
            } else {
                this.listener.onError(request, errorBean.getRspErrCode(), errorBean.getRspErrMsg());
            }
        }
    }

    @Override
    public final void onSuccess(ApiRequest request, Object data) {
        if (this.listener != null) {
            try {
                BaodianRspBase.checkRspException((BaodianRspBase) data);
                this.listener.onSuccess(request, data);
            } catch (TopAuthExpairException e) {
                this.listener.onAuthExpired(request);
            } catch (BdSdkException e) {
                this.listener.onError(request, e.getErrCode(), e.getErrMsg());
            }
        }
    }

    @Override
    public final void onConnectError(ApiRequest request) {
        if (this.listener != null) {
            this.listener.onError(request, NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(), NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMessage());
        }
    }
}
