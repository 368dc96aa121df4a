/*
 * Callable given to the FutureTask constructor by AuthTask; AuthTask overrides run and completes
 * through set, so call throws if it is ever reached.
 */
package galritix;

import android.os.Bundle;

import java.util.concurrent.Callable;

final class UnreachableCallable implements Callable<Bundle> {
	final AccountManager manager;

	UnreachableCallable(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public final Bundle call() throws Exception {
		throw new IllegalStateException(
				"this should never be called");
	}
}
