package overlay;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Background drawn under the sheet's elements over the given area (in drawing coordinates).
 * DEFAULT draws nothing, so the view's own background shows.
 */
public interface OverlayRenderer {
    OverlayRenderer DEFAULT = (canvas, area) -> {
    };

    void draw(Canvas canvas, RectF area);
}
