package galritix;

public interface ReportApi {
    void reportEvent(final String channel, final String orderId, final Object data, long retryDelay,
            ApiResponse response);
}
