package app.imagesearch;

import sync.SyncLock;

/**
 * Current search text and page number.
 */
public final class QueryState {
    /**
     * Static, so every instance shares one lock.
     */
    public static final SyncLock lock = new SyncLock();
    public String query;
    public int page;
}
