/*
 * A future that, on construction, hands itself to a TaskScheduler and then forwards cancellation,
 * delay and ordering to the ScheduledFuture that scheduler returns.
 */
package concurrent;

import callbacks.BoundCallback;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelegatingScheduledFuture extends t.g_2 implements ScheduledFuture {
  public final ScheduledFuture delegate;

  public DelegatingScheduledFuture(TaskScheduler scheduler) {
    delegate = scheduler.schedule(new BoundCallback(this, 18));
  }

  @Override
  public final void b() {
    // The interrupt flag is true only when u is a t.a_2 whose a is set.
    delegate.cancel(this.u instanceof t.a_2 && ((t.a_2) this.u).a);
  }

  @Override
  public final long getDelay(TimeUnit unit) {
    return delegate.getDelay(unit);
  }

  @Override
  public final int compareTo(Object other) {
    Delayed delayed = (Delayed) other;
    return delegate.compareTo(delayed);
  }
}
