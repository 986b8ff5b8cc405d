package concurrent;

import java.util.concurrent.Executor;

/** An {@code Executor} which executes all tasks immediately on the calling thread. */
public enum InlineExecutor implements Executor {
  INSTANCE;

  @Override
  public void execute(Runnable task) {
    // There is no queueing, so exceptions from the task reach the caller of execute.
    task.run();
  }
}
