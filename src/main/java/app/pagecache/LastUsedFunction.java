/*
 * Extracts a page's lastUsed stamp as a long sort key.
 */
package app.pagecache;

import java.util.function.ToLongFunction;

public final class LastUsedFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object obj) {
        return ((CachedPage) obj).lastUsed;
    }
}
