/*
 * Turns gesture callbacks into edits on a TextItem: dragging one edge of its rect to resize it, or
 * placing the caret and selection through its TextLayout. onTouchDown picks the mode and records
 * the starting rect and touch point, and onTouchUp applies the drag offset to a copy of that rect,
 * refits the text and notifies the owner. Touch down and up clear the owner's boundsDirty flag, so
 * the next onStart or onTransform calls onEnd once, which drops the grab and sets the flag again.
 */
package app.editor;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.compat.CompatUtils;
import geometry.ImagePoint;
import sheet.GestureHandler;
import time.Clock;

/**
 * Touch handling for a TextItem. A press inside computeBounds() but outside rect grabs the nearest
 * edge for resizing; anywhere else it moves the text selection. grabbedEdge -1 means no edge, and
 * 0 to 3 mean left, top, right, bottom.
 */
public final class CropTouchListener extends GestureHandler {

    /**
     * All gesture state (grabbedEdge, origin, resizeStartRect, cachedBounds, boundsDirty) lives on
     * this item, not on the listener.
     */
    public final TextItem owner;

    public CropTouchListener(final TextItem owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Long presses are not consumed here.
     */
    @Override
    public final boolean onLongPress(final PointF[] array) {
        return false;
    }

    @Override
    public final boolean onSingleTouch(final PointF pointF) {
        // A single touch with no edge grabbed opens the keyboard, and one that ends an edge drag
        // only clears the grab.
        if (this.owner.grabbedEdge == -1) {
            this.owner.showKeyboard();
        }
        this.owner.grabbedEdge = -1;
        CompatUtils.logDebug("drag end");
        return true;
    }

    @Override
    public final boolean onTap(final PointF[] array) {
        final TextItem owner = this.owner;
        // Only a one-finger tap on an item that has a sheet view and is being edited moves the
        // caret. Any other tap drops pending resize state and returns false so the event is not
        // consumed.
        if (owner.sheetView != null && array.length == 1 && owner.isEditing()) {
            owner.showKeyboard();
            final ImagePoint point = new ImagePoint(array[0]);
            final TextLayout layout = owner.textRenderer;
            layout.dragSelectionTo(point);
            CompatUtils.logDebug("drag end");
            return true;
        }
        owner.resizeStartRect = null;
        owner.origin = null;
        owner.grabbedEdge = -1;
        return false;
    }

    @Override
    public final boolean onTouchDown(final PointF pointF) {
        // Clearing the flag marks a touch sequence in progress, which onStart and onTransform
        // check.
        this.owner.boundsDirty = false;
        final ImagePoint point = new ImagePoint(pointF);
        // computeBounds() is larger than rect, so this band around the text is where edges can be
        // grabbed.
        if (this.owner.computeBounds().contains(point.x, point.y) && !this.owner.rect.contains(point.x, point.y)) {
            final TextItem owner = this.owner;
            final float abs = Math.abs(owner.rect.left - point.x);
            final float abs2 = Math.abs(owner.rect.top - point.y);
            final float abs3 = Math.abs(owner.rect.right - point.x);
            final float abs4 = Math.abs(owner.rect.bottom - point.y);
            int edge;
            // The comparisons are strict, so ties fall through to the bottom edge. For example, a
            // point 5 from the left and top edges and 20 from the others picks 3.
            if (abs < abs2 && abs < abs3 && abs < abs4) {
                edge = 0;
            } else if (abs2 < abs && abs2 < abs3 && abs2 < abs4) {
                edge = 1;
            } else if (abs3 < abs && abs3 < abs2 && abs3 < abs4) {
                edge = 2;
            } else {
                edge = 3;
            }
            owner.grabbedEdge = edge;
            // A copy, so the starting size stays fixed while owner.rect changes during the drag.
            this.owner.resizeStartRect = new RectF(this.owner.rect);
            this.owner.origin = new PointF(point.x, point.y);
        } else {
            // A touch outside the edge band collapses the selection to the touched character.
            this.owner.textRenderer.dragSelectionTo(point);
        }
        return true;
    }

    @Override
    public final boolean onTouchUp(PointF pointF) {
        owner.boundsDirty = false;
        if (pointF != null) {
            if (owner.grabbedEdge != -1) {
                PointF mOrigin = owner.origin;
                RectF bounds = owner.resizeStartRect;
                RectF rect = new RectF(owner.resizeStartRect);
                // cachedBounds holds the last accepted size and falls back to the drag's starting
                // rect the first time.
                if (owner.cachedBounds == null) owner.cachedBounds = owner.resizeStartRect;
                // Only the grabbed edge moves, by the pointer's offset from the touch-down point.
                // For example, the left edge grabbed at x 100 and released at x 130 moves 30 to
                // the right.
                if (owner.grabbedEdge == 0) rect.left += pointF.x - mOrigin.x;
                else if (owner.grabbedEdge == 1) rect.top += pointF.y - mOrigin.y;
                else if (owner.grabbedEdge == 2) rect.right += pointF.x - mOrigin.x;
                else if (owner.grabbedEdge == 3) rect.bottom += pointF.y - mOrigin.y;
                // A result smaller than three handle sizes that also shrank from the start reverts
                // to the last accepted rect. Growing back from a small size is still allowed
                // because the second test then fails.
                if (rect.width() < 3.0f * owner.handleSize && rect.width() < bounds.width()) rect = new RectF(owner.cachedBounds);
                else if (rect.height() < 3.0f * owner.handleSize && rect.height() < bounds.height()) rect = new RectF(owner.cachedBounds);
                else owner.cachedBounds = rect;
                // The existing RectF is updated in place, and the layout keeps the same object as
                // its bounds below.
                if (owner.rect == null) owner.rect = rect;
                else owner.rect.set(rect);
                // The first layout measures character widths. Later ones refit with updateWidths
                // false and reuse the measured widths.
                if (!owner.textRenderer.isPrepared()) {
                    owner.textRenderer.prepare(owner.text, owner.rect, owner.textPaint);
                } else {
                    final TextLayout layout = owner.textRenderer;
                    final RectF rect2 = owner.rect;
                    synchronized (layout) {
                        layout.checkPrepared();
                        layout.bounds = rect2;
                        layout.fitText(layout.text, layout.bounds, layout.textPaint, false, layout.fitResult);
                        layout.textScale = layout.fitResult[0];
                        layout.zoom = layout.fitResult[3];
                    }
                    synchronized (layout) {
                        // Caret positions are recomputed because line breaks and zoom may have
                        // changed.
                        layout.updateSelection((int) layout.startCaret[0], (int) layout.endCaret[0]);
                    }
                }
                owner.notifyChanged(false);
            } else if (this.owner.sheetView != null && this.owner.rect.contains(pointF.x, pointF.y) && this.owner.isEditing()) {
                final TextLayout layout = this.owner.textRenderer;
                if (layout.isPrepared()) {
                    final float[] endCaret = layout.endCaret;
                    layout.hitTestPosition(pointF.x, pointF.y, endCaret);
                    // Restarting the blink timer makes the caret show right away.
                    layout.lastBlinkTime = Clock.now();
                    layout.caretVisible = true;
                    layout.owner.notifyChanged(false);
                    layout.setEditorSelection((int) layout.startCaret[0], (int) endCaret[0]);
                }
            }
        }
        return true;
    }

    @Override
    public final void onEnd() {
        this.owner.grabbedEdge = -1;
        this.owner.boundsDirty = true;
    }

    /**
     * Runs onEnd at most once per touch sequence, because onEnd sets boundsDirty.
     */
    @Override
    public final void onStart() {
        if (!owner.boundsDirty) onEnd();
    }

    @Override
    public final void onTransform(final PointF pointF, final PointF pointF2, final float n) {
        if (!owner.boundsDirty) onEnd();
    }

    /**
     * Returns false, so finishing a gesture is never reported as handled.
     */
    @Override
    public final boolean finishGesture() {
        return false;
    }
}
