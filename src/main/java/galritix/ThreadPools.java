package galritix;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pool for executing long tasks off the main thread.
 */
public final class ThreadPools {
	private static int threadPriority = Thread.NORM_PRIORITY;

	private static int corePoolSize = 3;

	private static int maxPoolSize = 5;

	private static int keepAliveSeconds = 60;
	private static ThreadPoolExecutor pool;

	private static final AtomicInteger threadCounter = new AtomicInteger();

	/**
	 * Get thread pool for execute long task
	 *
	 * @return long task executor
	 */
	public static synchronized ThreadPoolExecutor getExecutor() {
		// Built lazily on first use and shared after that. Synchronized so only one pool is ever
		// created.
		if (pool == null) {
			int priority = threadPriority;
			int core = corePoolSize;
			int max = maxPoolSize;
			int keepAlive = keepAliveSeconds;
			// The queue is bounded at 10. Threads beyond the 3 core threads start only when it is
			// full, so up to 5 running and 10 queued tasks fit before the caller has to run a
			// task.
			BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(
					10);
			ThreadFactory threadFactory = new NamedThreadFactory(priority);

			// a full pool runs the task on the caller's thread: none is dropped
			pool = new ThreadPoolExecutor(core, max, keepAlive,
					TimeUnit.SECONDS, queue, threadFactory,
					new ThreadPoolExecutor.CallerRunsPolicy());
		}
		return pool;
	}

	final static class NamedThreadFactory implements ThreadFactory {
		private int priority;

		public NamedThreadFactory(int priority) {
			this.priority = priority;
		}

		@Override
		public final Thread newThread(Runnable r) {
			// The counter is shared by all factories, so names go Task:0, Task:1 and on, never
			// repeating.
			int index = threadCounter.getAndIncrement();
			Thread thread = new Thread(r, "Task:" + index);
			thread.setPriority(priority);
			return thread;
		}
	}
}
