/*
 * Creates threads from the platform default factory, each running the given Runnable wrapped in a
 * MessageDisplayTask that also holds this factory, and names them with a shared prefix and a
 * running number.
 */
package concurrent;

import app.ads.MessageDisplayTask;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
  public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();

  public final String namePrefix;
  public final int priority;
  public final AtomicLong count = new AtomicLong();

  public final StrictMode.ThreadPolicy threadPolicy;

  public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
    this.namePrefix = namePrefix;
    this.priority = priority;
    this.threadPolicy = threadPolicy;
  }

  @Override
  public final Thread newThread(Runnable r) {
    MessageDisplayTask task = new MessageDisplayTask(14, this, r);
    Thread thread = DEFAULT_FACTORY.newThread(task);
    Locale locale = Locale.ROOT;
    long threadCount;
    // The atomic counter gives concurrent callers distinct numbers; with prefix Worker the first
    // threads are Worker Thread #0 and Worker Thread #1.
    threadCount = count.getAndIncrement();
    thread.setName(namePrefix + " Thread #" + threadCount);
    return thread;
  }
}
