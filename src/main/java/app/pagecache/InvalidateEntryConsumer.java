/*
 * Marks each page it is given as invalidated; it requests no redraw itself.
 */
package app.pagecache;

import java.util.function.Consumer;

public final class InvalidateEntryConsumer implements Consumer
    {
        @Override
        public final void accept(Object obj) {
            ((CachedPage) obj).invalidated = true;
        }
    }
