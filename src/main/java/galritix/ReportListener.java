package galritix;

public interface ReportListener {
    /**
     * 登录状态离线错误回调。
     */
    public void onAuthExpired(ApiError error);

    public void onSuccess(ApiError apiError, Object response);

    public void onError(ApiError apiError, String errCode, String errMsg);
}
