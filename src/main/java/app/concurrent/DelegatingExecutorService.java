/*
 * Implements ExecutorService by passing each call, including toString, to one wrapped
 * ThreadPoolExecutor, and adds no logic of its own. Submission, shutdown and termination state
 * therefore live only in the delegate, so the usual lifecycle order applies: submit work, call
 * shutdown or shutdownNow, then awaitTermination. The class and every method are final, so callers
 * get the delegate's behaviour unchanged.
 */
package app.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    public static volatile int count;
    /**
     * Ten seconds in milliseconds: TimeUnit.SECONDS.toMillis(10) gives 10000.
     */
    public static final long timeoutMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * Target of every call; the wrapper keeps no other per-instance state.
     */
    public final ExecutorService delegate;

    /**
     * Takes a ThreadPoolExecutor but stores it only as an ExecutorService, so pool-specific
     * settings can't be reached through this wrapper.
     */
    public DelegatingExecutorService(ThreadPoolExecutor executorService) {
        delegate = executorService;
    }

    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(j, timeUnit);
    }

    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        return delegate.invokeAll(collection);
    }

    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit) throws InterruptedException {
        return delegate.invokeAll(collection, j, timeUnit);
    }

    public final <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(collection);
    }

    public final <T> T invokeAny(Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(collection, j, timeUnit);
    }

    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    public final void shutdown() {
        delegate.shutdown();
    }

    public final List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    public final Future<?> submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    public final <T> Future<T> submit(Runnable runnable, T t) {
        return delegate.submit(runnable, t);
    }

    public final <T> Future<T> submit(Callable<T> callable) {
        return delegate.submit(callable);
    }

    @Override
    public final String toString() {
        // Lets the wrapper print as the pool does, with the pool's run state and task counts.
        return delegate.toString();
    }
}
