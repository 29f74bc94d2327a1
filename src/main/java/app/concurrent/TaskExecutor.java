package app.concurrent;

import java.util.concurrent.Executor;

/**
 * Executor chosen by kind. Kind 1 runs each task at once on the calling thread.
 */
public final class TaskExecutor implements Executor {
    public final int kind;

    public TaskExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
