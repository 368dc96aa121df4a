package galritix;

public interface ReportListener {
    /**
     * 登录状态离线错误回调。
     */
    public void onAuthExpired(ApiRequest request);

    public void onSuccess(ApiRequest request, Object response);

    public void onError(ApiRequest request, String errCode, String errMsg);
}
