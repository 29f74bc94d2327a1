package l1;

import com.google.android.gms.internal.ads.Du;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** A {@link java.util.concurrent.ThreadFactory} that names threads. */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final ThreadFactory delegate;
    public final boolean daemon;
    public final UncaughtStrategy strategy = UncaughtStrategy.DEFAULT;
    public final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(PlainThreadFactory plainThreadFactory, String name, boolean prioritize) {
        this.delegate = plainThreadFactory;
        this.name = name;
        this.daemon = prioritize;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The delegate receives the wrapper, not the caller's runnable.
        Runnable wrapped = new Du(9, this, runnable, false);
        final Thread result = delegate.newThread(wrapped);
        // getAndIncrement numbers the threads 0, 1, 2 per factory even under concurrent calls. For
        // example, name "disk" gives "glide-disk-thread-0".
        result.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());
        return result;
    }
}
