/*
 * On low memory, passes the stored application to Services.a and ignores configuration changes; it
 * acts only once registered as component callbacks.
 */
package galritix;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.yunos.account.services.Services;

public final class LowMemoryCallback implements ComponentCallbacks {
	final Application application;

	public LowMemoryCallback(Application application) {
		this.application = application;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
	}
	/**
	   * {@inheritDoc}
	   */
	@Override
	public final void onLowMemory() {
		Services.a(application);
	}
    }
