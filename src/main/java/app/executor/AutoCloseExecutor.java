/*
 * ThreadPoolExecutor that can be closed with try-with-resources and comes in two modes, set by the
 * constructor used. Mode 0 is a plain pool with caller-given sizes and queue. Mode 1 is a fixed
 * pool on a PriorityBlockingQueue whose submit wraps each task in AnalyticsConfig. close behaves
 * the same in both modes.
 */
package app.executor;

import app.core.AnalyticsConfig;
import app.task.QueuedTask;
import app.threading.WorkerThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AutoCloseExecutor extends ThreadPoolExecutor implements AutoCloseable {
    public final int mode;

    public AutoCloseExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.mode = 0;
    }

    /**
     * Core and maximum size are both poolSize and keep-alive is 0 ms, so the pool does not grow
     * past poolSize threads.
     */
    public AutoCloseExecutor(int poolSize, WorkerThreadFactory threadFactory) {
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), threadFactory);
        this.mode = 1;
    }

    @Override
    public void close() {
        switch (this.mode) {
            case 0:
                if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
                    boolean terminated = isTerminated();
                    if (!terminated) {
                        // shutdown refuses new submissions but lets queued and running tasks
                        // finish, and the loop below waits for that.
                        shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                // Waits in one-day steps; the loop exits only once
                                // awaitTermination reports the pool terminated.
                                terminated = awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                // On the first interrupt, shutdownNow interrupts running tasks and
                                // drops queued ones to hasten termination; later interrupts just
                                // keep waiting.
                                if (!interrupted) {
                                    shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt status that the caught InterruptedException
                            // cleared, so the caller can still see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            default:
                if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
                    boolean terminated = isTerminated();
                    if (!terminated) {
                        shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public Future submit(Runnable runnable) {
        switch (this.mode) {
            case 1:
                // Mode 1 expects a QueuedTask and throws ClassCastException for any other
                // Runnable; the wrapper is both executed and returned as the Future.
                AnalyticsConfig task = new AnalyticsConfig((QueuedTask) runnable);
                execute(task);
                return task;
            default:
                return super.submit(runnable);
        }
    }
}
