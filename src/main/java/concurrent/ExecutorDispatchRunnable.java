/*
 * Lets a scheduler fire a Runnable that only hands the real task to the owner's executor, so the
 * task body never runs on the scheduler thread.
 */
package concurrent;

import callbacks.BoundCallback;

/** Hands a {@link Runnable} to the owner's executor, wrapped so its outcome reaches a {@link BoundCallback}. */
public final class ExecutorDispatchRunnable implements Runnable {
  public final ScheduledExecutorWrapper owner;
  public final Runnable task;
  public final BoundCallback listener;
  public final int kind;

  public ExecutorDispatchRunnable(ScheduledExecutorWrapper owner, Runnable task, BoundCallback listener, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.task = task;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Maps the dispatch kind to a guard kind: 0 keeps 0, 1 becomes 2, and any other value, such as
    // 2, becomes 1.
    switch (this.kind) {
      case 0:
        this.owner.executor.execute(new GuardedRunnable(this.task, this.listener, 0));
        break;
      case 1:
        this.owner.executor.execute(new GuardedRunnable(this.task, this.listener, 2));
        break;
      default:
        this.owner.executor.execute(new GuardedRunnable(this.task, this.listener, 1));
    }
  }
}
