/*
 * Drives SheetOfPaperView through synthetic touches and key presses under Robolectric's native
 * graphics. setUp places an 800 by 600 view in a FrameLayout with the sheet fragment's settings,
 * so at zoom 1 drawing point (0, 0) sits at screen (400, 300). The helpers touch, drag, pinch and
 * key each idle the main looper after every event, so posted work has run before a test asserts on
 * sheet elements, undo level, camera, text layout or frame selection. The last tests detach and
 * reattach the view to check that its clipboard listener and timer follow the attachment.
 */
package com.gallalor.sheetofpaperview.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.background.SolidBackground;
import app.editor.BitmapItem;
import app.editor.CachedElement;
import app.editor.CameraCoordinates;
import app.editor.PrimaryClipListener;
import app.editor.LineElement;
import app.editor.RenderMode;
import app.editor.TextItem;
import app.editor.TextLayout;
import app.editor.ToolMode;
import app.editor.ZoomAnimationStarter;
import app.stroke.BaseStroke;
import app.stroke.PlainStroke;

import com.gallalor.sheetofpaperview.objects.lines.Dot;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.TimerTask;

import geometry.ImagePoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowClipboardManager;
import org.robolectric.util.ReflectionHelpers;

import sheet.linefit.ArcFittingSmoother;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetOfPaperViewTest {
    /**
     * Rebuilt for every test by setUp, so no test sees another's elements or undo state.
     */
    private SheetOfPaperView view;

    /** The view set up the way SheetFragment.onViewCreated sets it up (SheetFragment.java:220-286). */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        view = new SheetOfPaperView(activity, null);
        // The fixed 800 by 600 size puts the screen centre at (400, 300), which the coordinate
        // checks below rely on.
        root.addView(view, new FrameLayout.LayoutParams(800, 600));
        activity.setContentView(root);
        view.setMarkersEnabled(false);                                // :220
        view.setLineProcessor(new ArcFittingSmoother());              // :227
        view.setMinZoom(0.05f);                                       // :234
        view.setMaxZoom(20.0f);                                       // :240
        view.setRenderMode(RenderMode.BITMAP);                        // :246
        view.setDrawFingerTouch(BaseStroke.isTransparent(view.getPen().color)); // :252-253
        view.setSheetBackground(new SolidBackground(-1));             // :266-267
        // Lets the queued layout and setup work run before the tool mode is switched.
        idle();
        view.setMode(ToolMode.EDIT); // the editor's pen tool
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so n is the pointer count; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, which matches the pointer index placed in the
            // POINTER_DOWN and POINTER_UP actions.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time equals event time for every event; meta state, buttons, device, edges, source
        // and flags are all 0 and the precision is 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling after each event lets handlers the view posted run before the next event.
        idle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            float t = i / 10f;
            // The 40 * t * (1 - t) term bends the stroke downwards: 0 at both ends and 10 px at t
            // = 0.5, so the line is a curve rather than a straight segment.
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t + 40 * t * (1 - t));
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers from x0 +- span0 to x0 +- span1 (horizontal), centre moved by dy. */
    private void pinch(float cx, float cy, float span0, float span1, float dy) {
        touch(MotionEvent.ACTION_DOWN, cx - span0, cy);
        // Pointer index 1 shifted into the action bits marks the second finger going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - span0, cy, cx + span0, cy);
        for (int i = 1; i <= 5; i++) {
            // The span grows linearly over five moves, for example 100 to 200 gives 120, 140, 160,
            // 180, 200, while the centre moves dy in total.
            float s = span0 + (span1 - span0) * i / 5, y = cy + dy * i / 5;
            touch(MotionEvent.ACTION_MOVE, cx - s, y, cx + s, y);
        }
        // The second finger lifts first, then ACTION_UP ends the gesture with the first finger
        // alone.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - span1, cy + dy, cx + span1, cy + dy);
        touch(MotionEvent.ACTION_UP, cx - span1, cy + dy);
    }

    private void key(int code, int meta) {
        // Only the down event carries the modifiers; the up event has none.
        view.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
        view.onKeyUp(code, new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, 0));
        idle();
    }

    @Test
    public void strokeAndTapAddElementsThatUndoHidesAndRedoShows() throws Exception {
        // A 400 px stroke centred on screen x 400, which should span drawing x -200 to 200.
        drag(200, 300, 600, 300);
        // A tap with no move in between should become a Dot.
        touch(MotionEvent.ACTION_DOWN, 400, 450);
        touch(MotionEvent.ACTION_UP, 400, 450);

        assertEquals(2, view.sheet.elements.size());
        LineElement stroke = (LineElement) view.sheet.elements.get(0);
        assertFalse("fitted by the line processor", stroke.line instanceof RandomLine);
        RectF bounds = stroke.computeBounds();
        // the view maps drawing point (0, 0) to its centre at zoom 1
        assertEquals(-200, bounds.left, 15);
        assertEquals(200, bounds.right, 15);
        assertTrue(((LineElement) view.sheet.elements.get(1)).line instanceof Dot);

        // Ctrl+Z hides the newest element (the dot) without removing it from the list.
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
        assertEquals(1, view.getUndoLevel());
        assertEquals(1, view.getVisibleElementsCount());
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON); // no further than every element
        assertEquals(2, view.getUndoLevel());
        // Ctrl+Y redoes one step, from level 2 to 1.
        key(KeyEvent.KEYCODE_Y, KeyEvent.META_CTRL_ON);
        assertEquals(1, view.getUndoLevel());
        // Ctrl+Shift+Z also redoes, from 1 to 0, so both elements are visible again.
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON);
        assertEquals(0, view.getUndoLevel());
        assertEquals(2, view.getVisibleElementsCount());

        // a new stroke drops what undo hid
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
        drag(200, 150, 600, 150);
        // The hidden dot was replaced by the new stroke: the list still holds two elements and
        // nothing is left to redo.
        assertEquals(0, view.getUndoLevel());
        assertEquals(2, view.sheet.elements.size());

        // the first draw starts rendering the page cache on its thread; the next one shows it
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Waits up to 100 × 20 ms = 2 s for the background render to finish.
        for (int i = 0; i < 100 && view.renderState.rendering.get(); i++) Thread.sleep(20);
        idle();
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/sheet-view.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Row y 30 is far from both strokes and shows only the white background.
        assertEquals(Color.WHITE, bitmap.getPixel(400, 30));
        // At x 400 the drag is at t = 0.5, where the bend pushes the stroke 10 px down, to y 310.
        assertNotEquals(Color.WHITE, bitmap.getPixel(400, 300 + 10));
        assertNotEquals(Color.WHITE, bitmap.getPixel(400, 150 + 10));
    }

    @Test
    public void removingAnElementKeepsTheUndoneOnesHidden() {
        // Three separate taps make three dots at drawing x -200, 0 and 200.
        for (int x : new int[]{200, 400, 600}) {
            touch(MotionEvent.ACTION_DOWN, x, 300);
            touch(MotionEvent.ACTION_UP, x, 300);
        }
        // Undoes the last dot, leaving it at index 2 but hidden.
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
        CachedElement undone = view.sheet.elements.get(2);

        view.sheet.removeAt(0); // a visible one: the undone dot stays hidden
        // The hidden dot is still in the list, so one step of undo remains.
        assertEquals(1, view.getUndoLevel());
        assertEquals(1, view.getVisibleElementsCount());
        assertFalse(view.sheet.getActiveElements().contains(undone));

        view.sheet.removeAt(1); // the undone one: the other dot stays shown
        // Once the hidden element is gone, nothing is left to redo.
        assertEquals(0, view.getUndoLevel());
        assertEquals(1, view.getVisibleElementsCount());
    }

    @Test
    public void pinchZoomsAndPansWithinLimits() {
        // In VIEW mode two fingers move the camera instead of drawing.
        view.setMode(ToolMode.VIEW);
        pinch(400, 300, 100, 200, 50);
        // The finger span doubles from 100 to 200, so the zoom doubles from 1 to 2.
        assertEquals(2f, view.getZoom(), 0.01f);
        // the centre of the fingers moved 50 px down: the content under it follows
        PointF t = view.getTranslation();
        assertEquals(400, t.x, 1); // drawing (0, 0) was at the centre, the pivot
        // The pivot at y 300 moved 50 px down, so drawing (0, 0) is now at y 350.
        assertEquals(300 + 50, t.y, 1);
        assertEquals(2f, view.cameraPosition.zoom, 0.01f);

        // Each pinch scales by 380 / 60, about 6.3, so four of them would pass 20 and the zoom is
        // clamped at the maximum from setUp.
        for (int i = 0; i < 4; i++) pinch(400, 300, 60, 380, 0);
        assertEquals(20f, view.getZoom(), 0.01f);
        // Each of these scales by 60 / 380, about 0.16, so six of them would go far below 0.05 and
        // the zoom is clamped at the minimum.
        for (int i = 0; i < 6; i++) pinch(400, 300, 380, 60, 0);
        assertEquals(0.05f, view.getZoom(), 0.001f);
        // None of the pinches drew anything.
        assertTrue(view.sheet.elements.isEmpty());
    }

    @Test
    public void longPressSelectsAndPinchMovesAndScalesTheSelection() throws Exception {
        drag(300, 300, 500, 300);
        LineElement stroke = (LineElement) view.sheet.elements.get(0);
        RectF before = stroke.computeBounds();

        // Screen y is drawing y + 300 at zoom 1, and screen x 400 is drawing x 0, the middle of
        // the stroke from -100 to 100.
        touch(MotionEvent.ACTION_DOWN, 400, before.centerY() + 300);
        Thread.sleep(700); // the long-press timer runs in real time (timeout 400 ms)
        idle();
        touch(MotionEvent.ACTION_UP, 400, before.centerY() + 300);
        // The long press selects the stroke under it.
        assertTrue(stroke.selected);
        // The press did not add a dot.
        assertEquals(1, view.sheet.elements.size());

        // With the stroke selected, the span going from 80 to 160 doubles the selection, and the
        // 100 px shift of the fingers moves it 100 drawing units down.
        pinch(400, before.centerY() + 300, 80, 160, 100);
        RectF after = stroke.computeBounds();
        assertEquals(2 * before.width(), after.width(), 8);
        assertEquals(before.centerY() + 100, after.centerY(), 8);
        assertEquals(1f, view.getZoom(), 0.001f); // the camera stayed
        assertEquals(1, view.sheet.elements.size());
    }

    @Test
    public void textBoxTakesTypedKeysCaretAndPaste() {
        // A 400 by 200 frame centred on drawing (0, 0).
        TextItem item = new TextItem("", new RectF(-200, -100, 200, 100), Color.BLACK);
        view.addDrawingAction(item);
        view.startTextEditing(item);
        idle();
        assertTrue(item.isEditing());

        for (int code : new int[]{KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I}) {
            view.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            view.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        assertEquals("hi", item.text);
        // The caret offset after "hi" is 2.
        assertEquals(2, (int) item.textRenderer.startCaret[0]);

        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", " there"));
        // Pasting is possible once the clipboard holds text.
        assertTrue(item.canPaste());
        view.editText.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hi there", item.text);
        // After the paste the caret sits at the end of "hi there", offset 8.
        assertEquals(8, (int) item.textRenderer.endCaret[0]);

        // a tap inside the box moves the caret (touches reach the item in drawing coordinates)
        touch(MotionEvent.ACTION_DOWN, 201, 300 - 100 + 5);
        touch(MotionEvent.ACTION_UP, 201, 300 - 100 + 5);
        assertEquals(0, (int) item.textRenderer.startCaret[0]);
        // A tap while editing moves the caret and adds no element.
        assertEquals(1, view.sheet.elements.size());
    }

    @Test
    public void textBoxPutsTheCaretOnItsLineAndFillsItsFrame() {
        // Three lines separated by newlines.
        TextItem item = new TextItem("ab\ncd\nef", new RectF(-200, -100, 200, 100), Color.BLACK);
        view.addDrawingAction(item);
        view.startTextEditing(item);
        idle();
        TextLayout layout = item.textRenderer;
        // right before the newline that ends the second line: on that line, after "cd"
        view.editText.setSelection(5);
        // Element 4 of the caret array holds the line index, here 1, the second line.
        assertEquals(1, (int) layout.startCaret[4]);
        // Element 1 holds the caret's x: the frame's left edge at -200 plus the width of "cd".
        assertEquals(-200 + layout.getLineWidth(1), layout.startCaret[1], 0.5f);

        // wrapped words fill the frame's width or height, and the text bounds are the lines' own
        String words = "the quick brown fox jumps over the lazy dog while the cat sleeps on a warm mat";
        RectF frame = new RectF(-200, -100, 200, 100);
        // Lays the words out again in the same frame with the item's paint.
        layout.prepare(words, frame, item.textPaint);
        assertTrue(layout.lineEnds.size() > 1);
        float widest = 0;
        for (int i = 0; i < layout.lineEnds.size(); i++) widest = Math.max(widest, layout.getLineWidth(i));
        float height = layout.lineEnds.size() * layout.getLineHeight();
        // The message shows both sizes on failure; 3% below full width or height is allowed.
        assertTrue(widest + " x " + height, widest > 0.97f * frame.width() || height > 0.97f * frame.height());
        // The text bounds must match the widest line, not the frame's width.
        assertEquals(widest, layout.getTextBounds().width(), 2);

        // a frame without size (before layout) still gives a line height and finite bounds
        TextItem empty = new TextItem("hi", new RectF(0, 0, 0, 0), Color.BLACK);
        // A zero-size frame, as before the first layout.
        empty.textRenderer.prepare(empty.text, empty.rect, empty.textPaint);
        assertTrue(empty.textRenderer.getLineHeight() > 0);
        assertFalse(Float.isNaN(empty.textRenderer.getTextBounds().bottom));
    }

    @Test
    public void zoomRequestPastTheLimitKeepsItsPointAtThePivot() {
        // The request asks for zoom 50, past the maximum of 20 set in setUp.
        view.runWhenReady(new ZoomAnimationStarter(view, 400, 10, 50f, 300, 20, 0L));
        // One simulated second lets the zoom animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(20f, view.getZoom(), 0.01f);
        // After clamping, drawing point (10, 20) must still be under the screen centre (400, 300).
        PointF centre = view.toDrawingCoordinates(new PointF(400, 300));
        assertEquals(10, centre.x, 0.1f);
        assertEquals(20, centre.y, 0.1f);
    }

    @Test
    public void quarterTurnKeepsStrokeWidthAndImageScaleAndAZeroWidthHitTestEnds() throws Exception {
        LineElement stroke = new LineElement(new RandomLine(new ImagePoint[]{new ImagePoint(0, 0), new ImagePoint(50, 40), new ImagePoint(100, 0)}), new PlainStroke());
        float width = stroke.style.width;
        Matrix turn = new Matrix();
        turn.setRotate(90);
        // A pure rotation has no scale, so the stroke width must not change.
        stroke.applyTransform(turn);
        assertEquals(width, stroke.style.width, 0.01f);

        BitmapItem image = new BitmapItem();
        image.position = new ImagePoint(10, 20);
        image.scale = 1.5f;
        Matrix turnAndDouble = new Matrix();
        turnAndDouble.setRotate(90);
        turnAndDouble.postScale(2, 2);
        image.applyTransform(turnAndDouble);
        // The factor of 2 multiplies the scale, 1.5 × 2 = 3; the rotation does not change it.
        assertEquals(3f, image.scale, 0.01f);

        // a stroke read with width 0: the hit test of a point on it returns
        stroke.style.width = 0;
        stroke.invalidateBounds();
        stroke.computeBounds();
        // The 90° turn mapped (x, y) to (-y, x), so the points are now (0, 0), (-40, 50), (0,
        // 100), and (-20, 25) is the midpoint of the first segment.
        Thread hitTest = new Thread(() -> stroke.hitTest(new ImagePoint(-20, 25)));
        // A daemon thread with a bounded join lets the test fail rather than hang if the hit test
        // never returns.
        hitTest.setDaemon(true);
        hitTest.start();
        hitTest.join(3000);
        assertFalse(hitTest.isAlive());
    }

    @Test
    public void frameSelectionDragsTheExportFrame() {
        drag(200, 300, 600, 300);
        view.setMode(ToolMode.FRAME_SELECTION);
        // One simulated second lets the switch to frame selection settle before the frame is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Copied so later checks compare against the frame as it was before the drag.
        RectF frame = new RectF(view.frameSelectionView.frameRect);
        RectF selected = view.getSelectedFrame();

        float y = frame.centerY();
        // Touches the middle of the frame's right edge.
        touch(MotionEvent.ACTION_DOWN, frame.right, y);
        touch(MotionEvent.ACTION_MOVE, frame.right - 100, y);
        // During the move the right edge follows the finger 100 px to the left.
        assertEquals(frame.right - 100, view.frameSelectionView.frameRect.right, 0.5f);
        touch(MotionEvent.ACTION_UP, frame.right - 100, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        RectF after = view.getSelectedFrame();
        // The left edge stays put; only the dragged edge moves.
        assertEquals(selected.left, after.left, 1);
        assertTrue(after.right < selected.right - 10);
        assertEquals(1, view.sheet.elements.size()); // the drag drew nothing
    }

    @Test
    public void ctrlMidStrokeDropsTheRestOfThatTouchOnly() {
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 250, 300);
        // Ctrl is pressed while the finger is still down.
        key(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.META_CTRL_ON);
        for (int x = 300; x <= 600; x += 50) touch(MotionEvent.ACTION_MOVE, x, 300);
        touch(MotionEvent.ACTION_UP, 600, 300);
        // The rest of that touch is dropped, so no stroke is kept.
        assertEquals(0, view.sheet.elements.size());
        // the next touch draws as usual
        drag(200, 400, 600, 400);
        assertEquals(1, view.sheet.elements.size());
    }

    @Test
    public void setZoomKeepsTheDrawingPointAtTheCentre() {
        view.setMode(ToolMode.VIEW);
        // Moving the finger by (100, 50) in VIEW mode scrolls the content with it.
        drag(400, 300, 500, 350); // scrolls the drawing by (100, 50)
        CameraCoordinates before = view.getCameraCoordinates();
        // The content moved right by 100, so the centre now shows drawing x -100.
        assertEquals(-100, before.x, 1);
        view.setZoom(2);
        CameraCoordinates after = view.getCameraCoordinates();
        assertEquals(2, after.zoom, 0.001f);
        // Zooming about the centre keeps the camera's drawing position.
        assertEquals(before.x, after.x, 0.5f);
        assertEquals(before.y, after.y, 0.5f);
    }

    @Test
    public void everyBackgroundColourBecomesThePageColour() {
        view.setBackgroundColor(Color.RED);
        // The view's background colour is also stored on the sheet.
        assertEquals(Color.RED, view.sheet.backgroundColor);
        view.setBackgroundColor(Color.BLUE); // recolours the colour drawable set just before
        assertEquals(Color.BLUE, view.sheet.backgroundColor);
    }

    @Test
    public void textItemsGivenBeforeTheFirstLayoutAreEditable() {
        FrameLayout root = (FrameLayout) view.getParent();
        SheetOfPaperView loaded = new SheetOfPaperView(view.getContext(), null);
        TextItem item = new TextItem("", new RectF(-200, -100, 200, 100), Color.BLACK);
        // The item is given to a view that is not yet attached or laid out.
        loaded.setDrawingActions(new ArrayList<>(Collections.singletonList(item)));
        root.addView(loaded, new FrameLayout.LayoutParams(800, 600));
        // Attaching and idling gives the new view its first layout with the item already in place.
        idle();
        loaded.startTextEditing(item);
        idle();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "pasted"));
        assertTrue(item.canPaste());
        // Detaching the item ends its editing.
        item.detachFromView();
        assertFalse(item.isEditing());
    }

    @Test
    public void detachedViewLetsGoOfTheClipboardAndItsTimerUntilAttachedAgain() {
        FrameLayout root = (FrameLayout) view.getParent();
        // An empty task, used only to probe whether the timer accepts work.
        TimerTask nothing = new TimerTask() {
            @Override
            public void run() {
            }
        };
        assertTrue(listensToClipboard());
        // Removing the view from its parent detaches it.
        root.removeView(view);
        assertFalse(listensToClipboard());
        // java.util.Timer throws IllegalStateException once it has been cancelled, so the detached
        // view's timer no longer takes tasks.
        assertThrows(IllegalStateException.class, () -> view.timer.schedule(nothing, 1000));

        root.addView(view, new FrameLayout.LayoutParams(800, 600));
        idle();
        assertTrue(listensToClipboard());
        // After reattaching, scheduling works again; the task is cancelled right away so it never
        // runs.
        view.timer.schedule(nothing, 1000);
        nothing.cancel();
    }

    private boolean listensToClipboard() {
        // Reads the listener list held by Robolectric's clipboard shadow by field name through
        // reflection.
        Collection<?> listeners = ReflectionHelpers.getStaticField(ShadowClipboardManager.class, "listeners");
        for (Object listener : listeners) {
            // Matches on the listener's view so listeners of other views do not count.
            if (listener instanceof PrimaryClipListener && ((PrimaryClipListener) listener).view == view) return true;
        }
        return false;
    }
}
