/*
 * Issues the session-bound deposit query with no extra parameters and routes its reply through
 * DepositCallback to the caller.
 */
package galritix;

public final class DepositFetcher implements DepositApi {
    @Override
    public void fetchDeposit(UserInfoCallbacks.UserInfoCallback callback) {
        // The callback is not checked here. DepositCallback checks it on success and on error, but
        // not on auth expiry.
        DepositCallback wrappedListener = new DepositCallback(this, callback);
        ReportCallbackAdapter reportCallback = new ReportCallbackAdapter(wrappedListener);
        TopClientHolder holder = TopClientHolder.getInstance();
        holder.client.invokeWithSession(null,
                "taobao.baodian.deposit.get",
                ApiCommands.QUERY_CHARGE_INFO,
                reportCallback);
    }
}
