/*
 * Each call to schedule starts the same command on the owner's scheduler, wrapped in an
 * ExecutorDispatchRunnable so that every run is handed to the owner's executor and its outcome
 * reported to the given callback.
 */
package concurrent;

import callbacks.BoundCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A {@link TaskScheduler} that schedules a command either at a fixed rate or with a fixed delay
 * between runs.
 */
public final class RepeatingScheduleTask implements TaskScheduler {
  public final ScheduledExecutorWrapper executor;
  public final Runnable command;
  public final long initialDelay;
  public final long period;
  public final TimeUnit unit;
  public final int kind;

  public RepeatingScheduleTask(
          ScheduledExecutorWrapper executor, Runnable command, long initialDelay, long delay, TimeUnit unit, int kind) {
    this.kind = kind;
    this.executor = executor;
    this.command = command;
    this.initialDelay = initialDelay;
    this.period = delay;
    this.unit = unit;
  }

  @Override
  public final ScheduledFuture<?> schedule(BoundCallback listener) {
    // Kind 0 uses a fixed rate, any other kind a fixed delay; with initial delay 1 and period 5
    // seconds, fixed-rate dispatches start at 1, 6, 11, while fixed-delay ones wait 5 after each
    // hand-off returns, not after the command ends.
    switch (this.kind) {
      case 0:
        return this.executor.scheduler.scheduleAtFixedRate(
                new ExecutorDispatchRunnable(this.executor, this.command, listener, 0),
                this.initialDelay,
                this.period,
                this.unit);
      default:
        return this.executor.scheduler.scheduleWithFixedDelay(
                new ExecutorDispatchRunnable(this.executor, this.command, listener, 2),
                this.initialDelay,
                this.period,
                this.unit);
    }
  }
}
