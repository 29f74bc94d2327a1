/*
 * Marks a cached page invalidated, and asks the view to redraw, when the page's bounds overlap the
 * given region.
 */
package app.pagecache;

import android.graphics.RectF;

import java.util.function.Consumer;

public final class InvalidateRegionConsumer implements Consumer {
    public final PageCache cache;
    public final RectF region;

    public InvalidateRegionConsumer(PageCache cache, RectF invalidBounds) {
        this.cache = cache;
        this.region = invalidBounds;
    }

    @Override
    public final void accept(Object obj) {
        CachedPage page = (CachedPage) obj;
        PageCache cache = this.cache;
        // intersect runs on the copy from getBounds, so the page's own bounds stay unchanged.
        if (page.getBounds().intersect(region)) {
            page.invalidated = true;
            cache.view.invalidateCanvas();
        }
    }

}
