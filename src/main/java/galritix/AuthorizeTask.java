/*
 * Runs an authorization request on the executor: execute passes the app key, request bundle and
 * callback stub to the remote service, and the stub's reply completes the task.
 */
package galritix;

import android.os.Bundle;
import android.os.RemoteException;

final class AuthorizeTask extends AccountManager.AuthTask {
       final AccountManager manager;
       final String appKey;
       final Bundle request;
	
	AuthorizeTask(AccountManager manager, AccountManager.AccountListener listener, Bundle extras, String appKey, Bundle request) {
		// A qualified super call is required because AuthTask is an inner class of AccountManager.
		manager.super(listener, extras);
		this.manager = manager;
                this.appKey = appKey;
                this.request = request;
	}

	@Override
	public final void execute() throws RemoteException {
		manager.accountInfo.authorize(appKey, request, callback);
	}
}
