/*
 * Runs a task and reports how it ended to the DelegatingScheduledFuture held as the callback's
 * target, with the kind choosing what is reported.
 */
package concurrent;

import callbacks.BoundCallback;

/** Wraps a {@link Runnable} and reports its outcome to the future held by a {@link BoundCallback}. */
public final class GuardedRunnable implements Runnable {
  public final Runnable task;
  public final BoundCallback owner;
  public final int kind;

  public GuardedRunnable(Runnable task, BoundCallback owner, int kind) {
    this.kind = kind;
    this.task = task;
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Kind 0 reports a failure to j and rethrows it, kind 1 reports it and swallows it, and any
    // other kind also passes success to i with null.
    switch (this.kind) {
      case 0:
        try {
          this.task.run();
        } catch (Exception e) {
          ((DelegatingScheduledFuture) this.owner.target).j(e);
          throw e;
        }
        break;
      case 1:
        try {
          this.task.run();
        } catch (Exception failure) {
          ((DelegatingScheduledFuture) this.owner.target).j(failure);
        }
        break;
      default:
        t.g_2 future = (DelegatingScheduledFuture) this.owner.target;
        try {
          this.task.run();
          future.i(null);
        } catch (Exception failure) {
          future.j(failure);
        }
    }
  }
}
