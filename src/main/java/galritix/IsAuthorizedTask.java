/*
 * Runs on the executor and asks the remote service whether the app key is authorized; the callback
 * stub's answer completes the task.
 */
package galritix;

import android.os.Bundle;
import android.os.RemoteException;

final class IsAuthorizedTask extends AccountManager.AuthTask {
     final AccountManager manager;
    final String appKey;
	
	IsAuthorizedTask(AccountManager manager, AccountManager.AccountListener listener, Bundle extras, String appKey) {
		// A qualified super call is required because AuthTask is an inner class.
		manager.super(listener, extras);
		this.manager = manager;
                this.appKey = appKey;
	}

	@Override
	public final void execute() throws RemoteException {
		manager.accountInfo.isAuthorized(appKey, callback);
	}
}
