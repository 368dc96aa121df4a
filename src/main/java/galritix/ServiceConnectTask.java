/*
 * Runnable that AccountManager.bindAuthService starts on a new thread to call Services.a for the
 * account service.
 */
package galritix;

import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.services.Services;

final class ServiceConnectTask implements Runnable {
	final AccountManager manager;
	
	ServiceConnectTask(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Reads the static AccountManager.appContext, so init must have run first.
		Services.a(AccountManager.appContext, IAccountInformation.class, "com.yunos.tv.accountservice", manager.authListener);
	}
}
