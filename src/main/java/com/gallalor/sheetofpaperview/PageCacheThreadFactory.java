package com.gallalor.sheetofpaperview;

import java.util.concurrent.ThreadFactory;

import app.pagecache.PageCache;

/**
 * The page cache's thread factory. Kind 1: the page cache's render thread, kept in
 * PageCache.workerThread so a repaint can interrupt it.
 */
public final class PageCacheThreadFactory implements ThreadFactory {
    public final PageCache cache;
    public final int kind;

    public PageCacheThreadFactory(PageCache cache, int kind) {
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
