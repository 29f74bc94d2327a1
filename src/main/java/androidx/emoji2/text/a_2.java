package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

import app.pagecache.PageCache;

/**
 * The app's own thread factory (not emoji2). Kind 1: the page cache's render thread, kept in
 * PageCache.workerThread so a repaint can interrupt it.
 */
public final class a_2 implements ThreadFactory {
    public final PageCache cache;
    public final int kind;

    public a_2(PageCache cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "PageCache");
        thread.setDaemon(true);
        cache.workerThread = thread;
        return thread;
    }
}
