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
    public final void onNetworkError(ApiError error) {
        if (this.listener != null) {
            this.listener.onError(error, NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(), NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMessage());
        }
    }

    @Override
    public final void onFailure(ApiError error, TopErrorRsp errorBean) {
        if (this.listener != null) {
            if (errorBean.isAuthInvalide()) {
                this.listener.onAuthExpired(error);
            } else {
                this.listener.onError(error, errorBean.getRspErrCode(), errorBean.getRspErrMsg());
            }
        }
    }

    @Override
    public final void onSuccess(ApiError error, Object data) {
        if (this.listener != null) {
            try {
                BaodianRspBase.checkRspException((BaodianRspBase) data);
                this.listener.onSuccess(error, data);
            } catch (TopAuthExpairException e) {
                this.listener.onAuthExpired(error);
            } catch (BdSdkException e) {
                this.listener.onError(error, e.getErrCode(), e.getErrMsg());
            }
        }
    }

    @Override
    public final void onConnectError(ApiError error) {
        if (this.listener != null) {
            this.listener.onError(error, NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(), NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMessage());
        }
    }
}
