/*
 * Reports whether the calling thread is the main looper's thread, which is captured once at class
 * load.
 */
package galritix;

import android.os.Looper;

public final class ThreadUtils {
	private static boolean initialized = false;
	private static final Thread mainThread = Looper.getMainLooper().getThread();

	public static boolean isMainThread() {
		return Thread.currentThread() == mainThread;
	}
}
