/*
 * Presents a ThreadPoolExecutor through the ExecutorService interface. Each call, toString
 * included, goes to the delegate with its arguments unchanged, so results, exceptions and blocking
 * are the delegate's own. The two static fields are shared by all instances and take no part in
 * task handling here.
 */
package util;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Executor service that forwards every call to a wrapped executor. */
public final class ExecutorServiceWrapper implements ExecutorService {
    /**
     * Ten seconds in milliseconds, 10000.
     */
    public static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    public final ExecutorService delegate;
    /**
     * Static and volatile: one value shared by every instance, with writes visible across threads.
     */
    public static volatile int counter;

    /**
     * Takes a ThreadPoolExecutor but keeps it only as an ExecutorService.
     */
    public ExecutorServiceWrapper(ThreadPoolExecutor executorService) {
        delegate = executorService;
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public final Future<?> submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    @Override
    public final <T> Future<T> submit(Runnable runnable, T t) {
        return delegate.submit(runnable, t);
    }

    @Override
    public final <T> Future<T> submit(Callable<T> callable) {
        return delegate.submit(callable);
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection)
            throws InterruptedException {
        return delegate.invokeAll(collection);
    }

    /**
     * By the ExecutorService contract, tasks not finished when the timeout elapses are cancelled
     * before the list is returned.
     */
    @Override
    public final <T> List<Future<T>> invokeAll(
            Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit)
            throws InterruptedException {
        return delegate.invokeAll(collection, j, timeUnit);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> collection)
            throws InterruptedException, ExecutionException {
        return delegate.invokeAny(collection);
    }

    /**
     * Returns the result of one task that completed successfully and cancels the rest;
     * TimeoutException is thrown when none succeeds in time.
     */
    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(collection, j, timeUnit);
    }

    /**
     * Returns false when the timeout elapses before the delegate terminates.
     */
    @Override
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(j, timeUnit);
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    /**
     * Returns the queued tasks that never started.
     */
    @Override
    public final List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
