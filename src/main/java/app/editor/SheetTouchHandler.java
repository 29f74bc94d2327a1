/*
 * Interprets touch input on the sheet view. When drawing is allowed, touch down and touch up
 * events build the pen's path, and onSingleTouch commits it as a LineElement. Otherwise drags and
 * pinches move the view matrix, or transform the selected elements when ElementHitTester holds a
 * hit. beginGesture first routes the touch to an element under the start point through
 * dispatchToTarget, then always runs the hit test and resets both listeners. savedMatrix holds the
 * view matrix from touch down, so each transform step starts from it instead of building on the
 * previous step.
 */
package app.editor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.gallalor.sheetofpaperview.objects.lines.Dot;
import com.gallalor.sheetofpaperview.objects.lines.Line;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

import geometry.ImagePoint;
import matrix.ViewMatrix;
import path.PathSimplifier;
import app.stroke.BaseStroke;
import app.stroke.PlainStroke;
import time.Clock;
import sheet.GestureHandler;
import sheet.GestureState;
import sheet.MatrixList;

// Turns touch gestures into strokes, camera moves and transforms of selected elements.
public final class SheetTouchHandler extends GestureHandler {

    public final SheetOfPaperView view;
    public final SheetOfPaperView hostView;      // its sheet and coordinate transform serve element touches
    /**
     * Checked before the sheet is searched when dispatchToTarget picks the element for a gesture.
     */
    public DrawableElement selectedElement;
    /**
     * When false, touches are never forwarded to an element's onTouch, and the base gesture
     * handling runs instead.
     */
    public boolean interceptEnabled = true;
    /**
     * Unless this is set, a second pointer during an element drag hands the gesture back to the
     * base handler.
     */
    public boolean allowMultiTouch = false;
    /**
     * Set when a touch starts outside contentBounds. onTouchUp then ignores that touch, and
     * onSingleTouch clears the flag.
     */
    public boolean skipNextTouch;
    public final PointF startPoint;
    public final ViewMatrix savedMatrix;

    public SheetTouchHandler(SheetOfPaperView view, SheetOfPaperView hostView) {
        super(hostView.getContext());
        this.view = view; this.hostView = hostView;
        startPoint = new PointF(); savedMatrix = new ViewMatrix();
    }

    @Override public final void onStart() {
        // capture drag start matrix
        SheetOfPaperView v = view;
        savedMatrix.set(v.viewMatrix);
        TextItem t = v.activeEditable;
        if (t != null && t.isEditing() && t.editText != null) {
            // hide keyboard while transforming
            ((InputMethodManager) t.editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(t.editText.getWindowToken(), 0);
        }
    }

    @Override public final boolean onTap(PointF[] points) {
        SheetOfPaperView v = view;
        if (v.isDrawingAllowed() && points.length == 1
                && v.contentBounds.contains(points[0].x, points[0].y)) {
            v.sheet.addElement(new LineElement(
                    new Dot(v.toDrawingCoordinates(points[0])), v.pen.copy()));
            v.pendingRedraw = true;
            v.invalidateCanvas();
            return true;
        }
        // Any other tap is passed to both listeners, and the tap is always consumed.
        v.sheet.primaryListener.onPointsUpdated(points);
        v.sheet.secondaryListener.onPointsUpdated(points);
        return true;
    }

    @Override public final boolean onTouchDown(PointF point) {
        SheetOfPaperView v = view;
        // The matrix is saved on every touch down so onTransform can rebuild the camera from it.
        savedMatrix.set(v.viewMatrix);
        // skip touches outside the sheet surface
        if (!v.contentBounds.contains(point.x, point.y)) {
            skipNextTouch = true;
            return true;
        }
        skipNextTouch = false;
        if (v.isDrawingAllowed()) {
            if (v.getVisibleElementsCount() == 0 && BaseStroke.isTransparent(v.pen.color)) {
                return false;   // nothing drawn and pen fully transparent
            }
            ImagePoint ip = new ImagePoint(point.x, point.y);
            v.timestamp = Clock.now();
            PointF p = v.toDrawingCoordinates(ip);
            PlainStroke ps = (PlainStroke) v.pen;
            Path path = ps.path;
            path.reset();
            // tiny segment so that a tap alone leaves a visible mark
            path.moveTo(p.x - 0.001F, p.y - 0.001F);
            path.lineTo(p.x + 0.001F, p.y + 0.001F);
            // lastX and lastY become the control point for the next quadTo in onTouchUp.
            ps.lastX = p.x;
            ps.lastY = p.y;
            v.postInvalidate();
        } else if (v.scrollingEnabled) {
            // startPoint anchors the scroll delta that onTouchUp computes.
            startPoint.set(point);
            // Calls onStart on the view's input handler, which saves the view matrix and hides the
            // keyboard of an editing text item.
            v.inputHandler.onStart();
        }
        return true;
    }

    @Override public final boolean onTouchUp(PointF point) {
        // Ignores events of a touch that began outside the content.
        if (skipNextTouch) return true;
        SheetOfPaperView v = view;
        if (v.isDrawingAllowed()) {
            if (v.getElementsCount() == 0 && BaseStroke.isTransparent(v.pen.color)) {
                reset();
                return false;
            }
            PointF last = new ImagePoint(point);
            v.lastPoint = new PointF(last.x, last.y);
            PointF p = v.toDrawingCoordinates(last);
            PlainStroke ps = (PlainStroke) v.pen;
            Path path = ps.path;
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                // smooth the stroke through the midpoint of the previous and the current point
                float lx = ps.lastX;
                float ly = ps.lastY;
                // For example, a last point of (0, 0) and a new point of (10, 4) add a curve with
                // control point (0, 0) ending at (5, 2).
                path.quadTo(lx, ly, (p.x + lx) / 2.0F, (p.y + ly) / 2.0F);
            }
            ps.lastX = p.x;
            ps.lastY = p.y;
            v.postInvalidate();
        } else if (v.scrollingEnabled) {
            // The delta is measured from the touch-down point, not from the previous event, so it
            // is the total displacement, and onTransform applies it to savedMatrix.
            PointF delta = new PointF(point.x - startPoint.x, point.y - startPoint.y);
            v.inputHandler.onTransform(delta, point, 1f);
        }
        return true;
    }

    @Override public final void onEnd() {
        SheetOfPaperView v = view;
        // Ends any stroke in progress by clearing lastPoint and the pen path, then redraws.
        v.lastPoint = null;
        ((PlainStroke) v.pen).path.reset();
        v.postInvalidate();
        v.invalidateCanvas();
    }

    @Override public final boolean onSingleTouch(PointF point) {
        // A skipped touch is consumed and the flag cleared so the next touch is handled normally.
        if (skipNextTouch) { skipNextTouch = false; return true; }
        SheetOfPaperView v = view;
        if (v.isDrawingAllowed()) {
            v.invalidateCanvas();
            if (v.getElementsCount() == 0 && BaseStroke.isTransparent(v.pen.color)) {
                v.lastPoint = null;
                ((PlainStroke) v.pen).path.reset();
                v.postInvalidate();
                reset();
                return false;
            }
            // simplify the stroke path
            BaseStroke pen = v.pen;
            float z = v.getZoom();
            PlainStroke ps = (PlainStroke) pen;
            // The tolerance grows as zoom shrinks but never drops below 1. Zoom 2 gives max(1, 2)
            // = 2, and zoom 8 gives max(1, 0.5) = 1.
            float eps = Math.max(1.0f, 4.0f / z);
            RandomLine simplified = RandomLine.fromPoints(
                    PathSimplifier.simplify(ps.path, eps));
            // Lines of more than two points are smoothed by lineProcessor, and shorter ones are
            // used as they came from simplification.
            Line result = simplified != null
                    ? (simplified.getPoints().length > 2
                    ? v.lineProcessor.smooth(simplified, v.pen.copy())
                    : simplified)
                    : null;
            // When simplification yields no line, the path is cleared and no element is added.
            if (result == null) {
                ((PlainStroke) v.pen).path.reset();
                return true;
            }
            LineElement element;
            int pointCount = result.getPoints().length;
            if (pointCount == 1) {
                // path produced a single point: draw a dot
                element = new LineElement(
                        new Dot(result.getPoints()[0]), v.pen.copy());
            } else if (result.isEmpty()) {
                // no path produced; use the touched point itself
                PointF p = v.toDrawingCoordinates(point);
                element = new LineElement(new Dot(new ImagePoint(p.x, p.y)), v.pen.copy());
            } else {
                // use simplified line
                element = new LineElement(result, v.pen.copy());
            }
            ((PlainStroke) v.pen).path.reset();
            v.sheet.addElement(element);
            v.pendingRedraw = true;
            v.invalidateCanvas();
        } else if (v.scrollingEnabled) {
            SheetTouchHandler h = v.inputHandler;
            new PointF();
            // Ends the scroll through finishGesture, which either commits a pending selection
            // transform or reports the camera.
            h.finishGesture();
        }
        return true;
    }

    @Override public final boolean finishGesture(){
        SheetOfPaperView v = view;

        ElementHitTester controller = v.editorController;
        // When a hit result exists, each selected element has the pending transform applied and is
        // notified with true. The transform is then cleared, and the camera is not reported.
        if(controller.enabled && controller.hitResult != null && controller.hitResult != null){
            MatrixList hits = controller.hitResult;

            if(hits.transform != null){
                for(DrawableElement e : hits){
                    if(e.selected){
                        e.applyTransform(hits.transform).notifyChanged(true);
                    }
                }
                // Clearing the transform stops a repeated finishGesture from applying it again.
                hits.transform = null;
            }

            return true;
        }

        // Otherwise the final camera x, y and zoom go to both listeners through
        // onTransformChanged.
        if(v.scrollingEnabled || v.zoomingEnabled){
            CameraCoordinates cameraCoordinates = v.getCameraCoordinates();
            v.sheet.primaryListener.onTransformChanged(cameraCoordinates.x, cameraCoordinates.y, cameraCoordinates.zoom);
            v.sheet.secondaryListener.onTransformChanged(cameraCoordinates.x, cameraCoordinates.y, cameraCoordinates.zoom);
        }

        v.pendingRedraw = true;
        v.invalidateCanvas();

        return true;
    }
    @Override public final void onTransform(PointF delta, PointF center, float scale) {
        SheetOfPaperView v = view;
        v.lastPoint = null;

        ElementHitTester controller = v.editorController;
        if (controller.enabled && controller.hitResult != null) {
            MatrixList hits = controller.hitResult;

            // bounding box of all hit elements, started from extreme values
            float left = 2.1474836E09F;
            float top = 2.1474836E09F;
            float right = -2.1474836E09F;
            float bottom = -2.1474836E09F;
            for (DrawableElement e : hits) {
                if(e.bounds == null){
                    e.bounds = e.computeBounds();
                }
                PointF pointA = new PointF(e.bounds.left, e.bounds.top);
                if(e.bounds == null){
                    e.bounds = e.computeBounds();
                }
                PointF point = new PointF(e.bounds.right, e.bounds.bottom);
                left = Math.min(left, pointA.x);
                top = Math.min(top, pointA.y);
                right = Math.max(right, point.x);
                bottom = Math.max(bottom, point.y);
            }

            RectF boundingBox = new RectF(left, top, right, bottom);
            // The pivot is the centre of the box, so bounds of (0, 0) to (100, 50) give a pivot of
            // (50, 25).
            PointF basePivot = new PointF(boundingBox.centerX(), boundingBox.centerY());

            ViewMatrix start = controller.originalMatrix;
            Matrix working = controller.workingMatrix;
            // Each step rebuilds workingMatrix from originalMatrix, which startHitTest reset, so
            // scale and delta act as totals from the gesture start, not as increments.
            working.set(start);
            working.postScale(scale, scale, basePivot.x, basePivot.y);
            SheetOfPaperView owner = controller.view;
            // The delta is in screen pixels and is divided by zoom to get drawing units, so a
            // 40-pixel drag at zoom 2 moves the elements 20 units.
            working.postTranslate(delta.x / owner.getZoom(), delta.y / owner.getZoom());

            hits.transform = working;

            for(DrawableElement e: hits){
                if(e.selected){
                    // The selected elements and hits.transform share the same working matrix
                    // object until finishGesture applies it.
                    e.transform = working;
                    e.notifyChanged(false);
                }
            }
            return;
        }

        // Non-selection gesture (scroll/zoom)
        ViewMatrix m = v.viewMatrix;
        // Camera changes start from the matrix saved at touch down, so repeated calls do not
        // compound.
        m.set(savedMatrix);
        if (v.zoomingEnabled) {
            // The factor is clamped so the zoom that results stays within minZoom and maxZoom.
            // With a current scale of 2 and maxZoom 4, a requested factor of 3 is limited to 2,
            // giving zoom 4.
            float factor = Math.min(Math.max(scale, v.minZoom / m.getScale()),
                    v.maxZoom / m.getScale());
            m.postScale(factor, factor, center.x, center.y);
        }
        if (v.scrollingEnabled) {
            m.postTranslate(delta.x, delta.y);
        }
        if (v.scrollingEnabled || v.zoomingEnabled) {
            CameraCoordinates cc = v.getCameraCoordinates();
            // Listeners get onDetached while the gesture moves, and onTransformChanged comes only
            // from finishGesture.
            v.sheet.primaryListener.onDetached();
            v.sheet.secondaryListener.onDetached();
        }
    }

    @Override public final boolean onLongPress(PointF[] points) {
        SheetOfPaperView v = view;
        // Hit-tests the first pointer in drawing coordinates and notifies both listeners of the
        // element found.
        DrawableElement hit = v.sheet.findAt(v.toDrawingCoordinates(points[0]));
        // The pressed element becomes the selection; a press on empty sheet clears it.
        for (DrawableElement e : v.sheet.getDrawables()) {
            e.selected = e == hit;
        }
        if (hit != null) {
            v.sheet.primaryListener.onShapeSelected(hit, points[0]);
            v.sheet.secondaryListener.onShapeSelected(hit, points[0]);
        }
        return true;
    }

    @Override public final boolean beginGesture(GestureState state) {
        try {
            // The finally block starts the hit test and resets the listeners however dispatch ends,
            // including by an exception.
            return dispatchToTarget(state);
        } finally {
            SheetOfPaperView v = view;
            // startPoints may be empty, so the hit test runs only when a first point exists.
            if (state.startPoints.length > 0)
                v.editorController.startHitTest(state.startPoints[0]);
            v.sheet.primaryListener.onReset();
            v.sheet.secondaryListener.onReset();
        }
    }

    @Override public final boolean handleMove(GestureState state) {
        DrawableElement el = state.shape;
        if (el instanceof DrawableElement) {
            // The element loses the gesture when interception is off, or when a second pointer
            // appears without allowMultiTouch. The base handler then restarts the gesture with a
            // fresh start time.
            if (!interceptEnabled || (state.currentPoints.length >= 2 && !allowMultiTouch)) {
                if (el != null) {
                    state.shape = null;
                    state.startTime = Clock.now();
                    super.beginGesture(state);
                }
                return super.handleMove(state);
            }
            // The event is copied and mapped into drawing coordinates, and the finally block
            // recycles the copy even if onTouch throws.
            MotionEvent ev = MotionEvent.obtain(state.event);
            ev.transform(hostView.getToDrawingCoordinatesMatrix());
            try { return state.shape.onTouch(ev); }
            finally { ev.recycle(); }
        }
        // Any other shape is cleared and the base gesture restarted before the move is handled.
        if (el != null) {
            state.shape = null;
            state.startTime = Clock.now();
            super.beginGesture(state);
        }
        return super.handleMove(state);
    }

    @Override public final boolean handleUp(GestureState state) {
        if (state.shape instanceof DrawableElement && interceptEnabled) {
            MotionEvent ev = MotionEvent.obtain(state.event);
            ev.transform(hostView.getToDrawingCoordinatesMatrix());
            try { return state.shape.onTouch(ev); }
            finally { ev.recycle(); }
        }
        return super.handleUp(state);
    }

    public final boolean dispatchToTarget(GestureState state) {
        SheetOfPaperView v = hostView;
        ElementManager sheet = v.getSheet();
        // The remembered selectedElement takes precedence over a search of the sheet at the start
        // point.
        if (selectedElement != null && selectedElement
                .hitTest(v.toDrawingCoordinates(state.startPoints[0]))) {
            state.shape = selectedElement;
        } else if (sheet != null) {
            state.shape = sheet.findAt(v.toDrawingCoordinates(state.startPoints[0]));
        }
        DrawableElement el = state.shape;
        if (el instanceof DrawableElement) {
            if (interceptEnabled) {
                MotionEvent ev = MotionEvent.obtain(state.event);
                ev.transform(v.getToDrawingCoordinatesMatrix());
                try {
                    // If the element declines the first event, the gesture falls back to the base
                    // handler with no shape.
                    if (el.onTouch(ev)) return true;
                    state.shape = null;
                    return super.beginGesture(state);
                } finally {
                    ev.recycle();
                }
            }
            // With interception off, the element stays in state.shape but the base handler runs.
            return super.beginGesture(state);
        }
        return super.beginGesture(state);
    }
}
