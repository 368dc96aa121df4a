package galritix;

public final class DepositFetcher implements DepositApi {
    @Override
    public void fetchDeposit(DepositCallbacks.UserInfoCallback callback) {
        DepositCallback wrappedListener = new DepositCallback(this, callback);
        ReportCallbackAdapter reportCallback = new ReportCallbackAdapter(wrappedListener);
        TopClient client = TopClient.getInstance();
        client.callback.sendRequest(null,
                "taobao.baodian.deposit.get",
                ApiCommands.QUERY_CHARGE_INFO,
                reportCallback);
    }
}
