/*
 * Declares the asynchronous fetch of the user's deposit information.
 */
package galritix;

public interface DepositApi {
    void fetchDeposit(UserInfoCallbacks.UserInfoCallback callback);
}
