/*
 * Runs submitted tasks one at a time on a delegate executor by queueing them and handing a single
 * worker to that delegate. The queue also serves as the lock for runState and runCount, and
 * execute hands the worker over, outside the lock, only when the state is neither RUNNING nor
 * QUEUED.
 */
package concurrent;

import wrappers.RunnableWrapper;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {

    public static final Logger LOGGER = Logger.getLogger(SequentialExecutor.class.getName());

    public final Executor delegate;
    public final ArrayDeque<Runnable> queue = new ArrayDeque();
    public ExecutionState runState = ExecutionState.IDLE;
    public long runCount = 0L;
    public final a3.d_2 worker = new a3.d_2(this);

    public SequentialExecutor(Executor executor) {
        this.delegate = Preconditions.checkNotNull(executor);
    }

    @Override
    public final void execute(Runnable task) {
        Preconditions.checkNotNull(task);
        long runCount;
        RunnableWrapper submitted;
        synchronized (this.queue) {
            ExecutionState runState = this.runState;
            // With a worker already running or handed off, the task is only queued, unwrapped, and
            // the delegate is not called.
            if (runState == ExecutionState.RUNNING || runState == ExecutionState.QUEUED) {
                this.queue.add(task);
                return;
            }

            runCount = this.runCount;
            // Wrapping gives an object that removeLastOccurrence can find by identity if the
            // hand-off fails.
            submitted = new RunnableWrapper(task, 1);
            this.queue.add(submitted);
            this.runState = ExecutionState.QUEUING;
        }

        try {
            this.delegate.execute(this.worker);
        } catch (RuntimeException | Error failure) {
            // Take the task back out if the worker never got to it; only a rejection without
            // that removal is swallowed.
            synchronized (this.queue) {
                ExecutionState runState = this.runState;
                boolean removed = (runState == ExecutionState.IDLE || runState == ExecutionState.QUEUING)
                        && this.queue.removeLastOccurrence(submitted);
                if (!(failure instanceof RejectedExecutionException) || removed) {
                    throw failure;
                }
            }
            return;
        }

        // Unlocked pre-check; the locked block below repeats it before changing anything.
        if (this.runState == ExecutionState.QUEUING) {
            synchronized (this.queue) {
                // Promotes the state to QUEUED only if runCount still matches the snapshot and the
                // state is still QUEUING; once QUEUED, later execute calls only enqueue.
                if (this.runCount == runCount && this.runState == ExecutionState.QUEUING) {
                    this.runState = ExecutionState.QUEUED;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}
