/*
 * Logs every activity lifecycle callback under the tag returned by Services.a(), and on activity
 * destruction also passes the destroyed activity to Services.a(activity).
 */
package galritix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.account.services.Services;

/**
 * Receives these events only after being registered with an Application as activity lifecycle
 * callbacks.
 */
public final class ActivityLogger implements
		Application.ActivityLifecycleCallbacks {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		LogUtils.d(Services.a(), "onActivityCreated");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivityDestroyed(Activity activity) {
		LogUtils.d(Services.a(), "onActivityDestroyed");
		// This is the only callback that does more than log, and it runs after the log line, so
		// the destroyed event is logged before this call.
		Services.a(activity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivityPaused(Activity activity) {
		LogUtils.d(Services.a(), "onActivityPaused");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivityResumed(Activity activity) {
		LogUtils.d(Services.a(), "onActivityResumed");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
		LogUtils.d(Services.a(), "onActivitySaveInstanceState");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivityStarted(Activity activity) {
		LogUtils.d(Services.a(), "onActivityStarted");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onActivityStopped(Activity activity) {
		LogUtils.d(Services.a(), "onActivityStopped");
	}
}
