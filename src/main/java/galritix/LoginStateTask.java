/*
 * Callable behind AccountManager.getLoginState that reads the login state from the remote service
 * on an executor thread.
 */
package galritix;

import android.os.RemoteException;

import java.util.concurrent.Callable;

final class LoginStateTask implements Callable<Integer> {
	final AccountManager manager;
	
	LoginStateTask(AccountManager manager) {
		this.manager = manager;
	}

	private Integer queryLoginState() throws Exception {
		// -1 is returned when no service is bound or the remote call throws RemoteException.
		int state = -1;
		try {
			if (manager.accountInfo != null) {
				state = manager.accountInfo.getLoginState();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return state;
	}

	@Override
	public final Integer call() throws Exception {
		return queryLoginState();
	}
}
