/*
 * Runnable that refreshes the display for one element and is posted by SheetElementListener
 * through runWhenReady. Kind 0 invalidates the element in the page cache. Any other kind redraws
 * only when the element's bounds overlap the visible part of the sheet and the view has a matrix.
 */
package app.editor;

import android.graphics.RectF;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import java.util.Collections;

public final class RefreshTask implements Runnable {

    public final int kind;
    public final SheetElementListener owner;
    public final DrawableElement element;

    public RefreshTask(SheetElementListener owner, DrawableElement element, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.element = element;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                owner.sheet.renderState.invalidate(
                        Collections.<DrawableElement>singletonList(element), true);
                break;
            default:
                SheetOfPaperView s = owner.sheet;
                if (s.viewMatrix != null) {
                    DrawableElement el = element;
                    RectF bounds = el.computeBounds();
                    RectF visible = s.getVisibleSheetFragment();
                    // RectF.intersect narrows visible in place and returns false when the two
                    // rectangles do not overlap, so a change off screen causes no redraw.
                    if (visible.intersect(bounds)) {
                        // Hardware-only elements get a view invalidation, and all others get a
                        // canvas redraw.
                        if (el.hardwareOnly) s.postInvalidate();
                        else s.invalidateCanvas();
                    }
                }
        }
    }
}
