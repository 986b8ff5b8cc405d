package direct;

import java.util.concurrent.Executor;

/** Executor that runs each task in the thread that invokes {@link #execute execute}. */
public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable runnable) {
        // Exceptions from the task reach the caller of execute directly.
        runnable.run();
    }
}
