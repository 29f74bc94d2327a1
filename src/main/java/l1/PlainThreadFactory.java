package l1;

import f6.RunnableThread;

import java.util.concurrent.ThreadFactory;

/**
 * Plain delegate with no naming. Each call creates a new thread for the given runnable.
 */
public final class PlainThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new RunnableThread(runnable);
    }
}
