/*
 * Holds a pool sized from the core count and a two-thread pool, built from one shared thread
 * factory, plus an executor cache.
 */
package app.core;

import threads.ExecutorCache;
import threads.PoolThreadFactory;

import app.executor.AutoCloseExecutor;

public final class TaskExecutors {
  /**
   * With 4 cores, this gives 4 * 2 + 1 = 9 threads.
   */
  public static final int threadCount=Runtime.getRuntime().availableProcessors()*2+1;
	public final AutoCloseExecutor cpuExecutor, ioExecutor;
	public final ExecutorCache cache;
	
	public TaskExecutors() {
    PoolThreadFactory threadFactory=new PoolThreadFactory(1);
    cpuExecutor=new AutoCloseExecutor(threadCount, threadFactory);
    ioExecutor=new AutoCloseExecutor(2, threadFactory);
    cache=new ExecutorCache();
	}
}
