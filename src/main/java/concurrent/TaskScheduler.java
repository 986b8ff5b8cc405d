package concurrent;

import callbacks.BoundCallback;

import java.util.concurrent.ScheduledFuture;

/** Schedules work whose runs report to the given {@link BoundCallback}. */
public interface TaskScheduler {
    /**
     * Called from the DelegatingScheduledFuture constructor with a callback bound to that future.
     */
    ScheduledFuture<?> schedule(BoundCallback listener);
}
