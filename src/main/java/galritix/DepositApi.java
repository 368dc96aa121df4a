package galritix;

public interface DepositApi {
    void fetchDeposit(DepositCallbacks.UserInfoCallback callback);
}
