package com.gallalor.sheetofpaperview.drawing;

import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import com.gallalor.sheetofpaperview.ElementListenerAdapter;

import app.dispatch.DrawingTask;
import editor.BitmapAdjuster;
import app.editor.CachedElement;
import app.editor.CropTouchListener;
import app.editor.CameraCoordinates;
import app.editor.DrawableElement;
import app.editor.EditorHost;
import app.editor.ElementHitTester;
import app.editor.ElementManager;
import app.editor.FrameSelectionView;
import app.editor.KeyboardEditText;
import app.editor.OverlayCanvasView;
import app.editor.PrimaryClipListener;
import app.editor.RenderMode;
import app.editor.SheetElementListener;
import app.editor.SheetTouchHandler;
import app.editor.TextItem;
import app.editor.ToolMode;
import app.editor.ViewTask;
import app.editor.ZoomAnimationStarter;
import app.editor.ZoomRunnable;
import sheet.linefit.LineSmoother;
import app.compat.CompatUtils;
import matrix.ViewMatrix;
import overlay.OverlayRenderer;
import app.pagecache.PageCache;
import geometry.ImagePoint;
import app.saving.SaveController;
import sheet.SheetFile;
import sheet.SheetListener;
import primary.PrimarySheetListener;
import app.stroke.BaseStroke;
import app.stroke.PlainStroke;
import texteditor.TextEditorPanel;
import time.Clock;
import timing.SheetTimerTask;
import util.Casts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

/**
 * View which displays a sheet of drawing elements and lets the user zoom,
 * scroll and edit it. Children cannot be added or removed from outside.
 */
public class SheetOfPaperView extends ViewGroup {

    public static final int DEFAULT_FLAGS = 0;

    static {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public SheetTouchHandler inputHandler;
    public ElementHitTester editorController;
    public SaveController editor;
    /**
     * Receives text editing events.
     */
    public EditorHost textEditorListener;
    /**
     * Animator used to interpolate new zoom value.
     */
    public ValueAnimator zoomAnimator;
    /**
     * Element that is currently under editing, nullable.
     */
    public TextItem activeEditable;
    /**
     * Edit text used for keyboard input, null while no text is edited.
     */
    public KeyboardEditText editText;
    public long timestamp;
    /**
     * View matrix mapping drawing coordinates to view coordinates.
     */
    public final ViewMatrix viewMatrix = new ViewMatrix();
    public final Paint strokePaint = new Paint();
    public PointF lastPoint = null;
    /**
     * Informs whether sheet has been initialized.
     */
    public boolean sheetReady = false;
    /**
     * Set once the camera has been updated; prevents the initial camera
     * setup from overriding it.
     */
    public boolean cameraUpdating = false;
    /**
     * Maximum size of cached bitmaps.
     */
    public int maxBitmapSize = Integer.MAX_VALUE;
    /**
     * Element used to process coming points.
     *
     * @see LineSmoother
     */
    public LineSmoother lineProcessor = LineSmoother.IDENTITY;
    /**
     * Sheet background drawn beneath the sheet's elements.
     *
     * @see OverlayRenderer
     */
    public OverlayRenderer sheetBackground = OverlayRenderer.DEFAULT;
    public RenderMode renderMode = RenderMode.AUTO;
    /**
     * Set while the ctrl key is held.
     */
    public boolean ctrlPressed = false;
    /**
     * Set while the shift key is held.
     */
    public boolean shiftPressed = false;
    public boolean pendingRedraw = false;
    /**
     * Maximum zoom.
     */
    public float maxZoom = 3;
    /**
     * Minimum zoom.
     */
    public float minZoom = 0.2f;
    /**
     * Flag which enables or disables zooming.
     */
    public boolean zoomingEnabled = true;
    /**
     * Flag which enables or disables scrolling.
     */
    public boolean scrollingEnabled = true;
    /**
     * Flag which enables or disables drawing features.
     */
    public boolean editMode = true;
    public boolean drawFingerTouch = false;
    /**
     * Mode which defines current user interface behavior.
     */
    public ToolMode mode = ToolMode.VIEW;
    /**
     * Bounds of area inside view, reduced by padding.
     */
    public final RectF contentBounds = new RectF();
    /**
     * Most recent camera position.
     */
    public final CameraCoordinates cameraPosition = new CameraCoordinates(0, 0, 0);
    public long lastDrawTime = -1;
    public final ArrayList<Object> pendingViews = new ArrayList<>();
    public long lastInvalidateTime = 0;
    public volatile boolean invalidatePending = false;
    public Timer timer = new Timer();
    /**
     * Registered with the clipboard while the view is attached.
     */
    public final PrimaryClipListener clipListener = new PrimaryClipListener(this);
    /**
     * View that displays the sheet.
     */
    public final OverlayCanvasView sheetView;
    public final FrameSelectionView frameSelectionView;
    public final PageCache renderState;
    public ElementManager sheet;
    public BaseStroke pen;

    /**
     * Calls from outside are silently ignored, with no exception.
     */
    @Override
    public final void addView(View child) {
    }

    @Override
    public final void addView(View child, int index) {
    }

    @Override
    public final void addView(View child, int width, int height) {
    }

    @Override
    public final void addView(View child, int index, LayoutParams params) {
    }

    @Override
    public final void addView(View child, LayoutParams params) {
    }

    public SheetOfPaperView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        sheetView = new OverlayCanvasView(this, getContext());
        frameSelectionView = new FrameSelectionView(this, getContext());
        // Starts invisible; setModeAnimated fades it in and out.
        frameSelectionView.setAlpha(0f);

        renderState = new PageCache(this);
        sheet = new ElementManager(-1, true);

        // super.addView is used because this class's addView overrides do nothing. The frame
        // selection view is added second, so it draws above the sheet view.
        super.addView(sheetView, -1, sheetView.getLayoutParams());
        super.addView(frameSelectionView, -1, frameSelectionView.getLayoutParams());

        pen = new PlainStroke();

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(4f);

        // Makes sure it'll get a key event.
        setFocusable(true);

        post(new ViewTask(this, 0));
    }

    /**
     * Invalidates the child views and this view.
     */
    public static void invalidateViews(SheetOfPaperView view) {
        View sheetView = view.sheetView;
        if (sheetView != null) {
            sheetView.invalidate();
            // The frame view is drawn only in FRAME_SELECTION mode, so it is invalidated only
            // then.
            if (view.mode == ToolMode.FRAME_SELECTION) {
                view.frameSelectionView.invalidate();
            }
        }
        view.invalidate();
    }

    /**
     * Sets up the sheet once the view has its size.
     */
    public static void initializeSheet(SheetOfPaperView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.setHapticFeedbackEnabled(false);
        PageCache renderState = view.renderState;
        renderState.pageWidth = width;
        renderState.pageHeight = height;
        ElementManager sheet = view.sheet;
        // Cached page entries belong to the previous renderer and must be dropped when the sheet
        // changes.
        if (sheet != renderState.renderer) {
            renderState.entries.clear();
            renderState.renderer = sheet;
        }
        // A cancelled Timer cannot be rescheduled, so a new one is always created. Cancelling the
        // old one keeps re-initialization from leaving two tasks running. The task first runs
        // after 500 ms, then every 100 ms.
        Timer timer = view.timer;
        if (timer != null) {
            timer.cancel();
        }
        view.timer = new Timer();
        view.timer.schedule(new SheetTimerTask(view, 1), 500L, 100L);
        // Skipped once updateCamera has run, so a camera set earlier is not overwritten. Example:
        // a 1080x1920 view puts drawing point (540, 960) at the view centre at zoom 1, with no
        // animation.
        if (!view.cameraUpdating) {
            float centerX = view.getWidth() / 2f;
            float centerY = view.getHeight() / 2f;
            view.runWhenReady(new ZoomAnimationStarter(view, centerX, width / 2f, 1f, centerY, height / 2f, 0L));
        }
        SheetTouchHandler inputHandler = new SheetTouchHandler(view, view);
        inputHandler.interceptEnabled = true;
        inputHandler.allowMultiTouch = false;
        view.inputHandler = inputHandler;
        view.editorController = new ElementHitTester(view);
        view.editorController.enabled = true;
        ElementManager currentSheet = view.sheet;
        if (currentSheet != null) {
            currentSheet.secondaryListener = new SheetElementListener(view);
        }
        // onSaveStarted runs only on the first initialization, so later calls do not attach the
        // stores twice. It runs on the SheetChangeListener assigned just above.
        if (!view.sheetReady) {
            currentSheet.primaryListener.onSaveStarted();
            view.sheet.secondaryListener.onSaveStarted();
        }
        view.sheet.listener = new SheetElementListener(view);
        view.sheetReady = true;
        view.invalidateCanvas();
    }

    /**
     * Holds the same lock as dispatchDraw. The pen must be a PlainStroke here, otherwise the cast
     * throws ClassCastException. The sheet's backgroundColor and solidBackground are passed as they stand.
     */
    public static void drawSheet(SheetOfPaperView view, Canvas canvas) {
        synchronized (view) {
            canvas.save();
            canvas.setMatrix(view.getToViewCoordinateMatrix());
            BaseStroke pen = view.pen;
            ElementManager sheet = view.sheet;
            int color = sheet.backgroundColor;
            boolean fixed = sheet.solidBackground;
            PlainStroke stroke = (PlainStroke) pen;
            stroke.draw(canvas, stroke.path, color, fixed);
            canvas.restore();
        }
    }

    public final void addDrawingAction(DrawableElement element) {
        Objects.requireNonNull(element);
        List<DrawableElement> list = Collections.singletonList(element);
        sheet.addElements(list);

        // Text items must be attached to this view.
        for (CachedElement item : list) {
            if (item instanceof TextItem) {
                ((TextItem) item).attachToView(this);
            }
        }

        invalidateCanvas();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Clock.now();
        // The background is drawn before the children, in drawing coordinates. It receives the
        // visible fragment, so it can limit itself to what is on screen.
        if (sheetReady) {
            synchronized (this) {
                canvas.save();
                canvas.setMatrix(viewMatrix);
                sheetBackground.draw(canvas, getVisibleSheetFragment());
                canvas.restore();
            }
        }
        if (sheetView != null) {
            drawChild(canvas, sheetView, getDrawingTime());
            if (mode == ToolMode.FRAME_SELECTION) {
                drawChild(canvas, frameSelectionView, getDrawingTime());
            }
        }

        Clock.now();
    }

    /**
     * Stores the current camera position.
     */
    public final void updateCamera() {
        // Setting this flag keeps initializeSheet from replacing the camera with its default.
        cameraUpdating = true;
        getVisibleSheetFragment();
        CameraCoordinates cameraCoordinates = getCameraCoordinates();
        float x = cameraCoordinates.x;
        float y = cameraCoordinates.y;
        float zoom = cameraCoordinates.zoom;
        cameraPosition.x = x;
        cameraPosition.y = y;
        cameraPosition.zoom = zoom;
        invalidateCanvas();
    }

    /**
     * Checks whether any elements are reserved at the moment.
     */
    public final boolean canRedo() {
        // True while reservedCount < elements.size(). An empty sheet gives 0 <= -1, which is
        // false.
        return sheet.reservedCount <= sheet.elements.size() - 1;
    }

    /**
     * Stops the active text editing and removes the edit text.
     */
    public final void finishTextEditing() {
        editorController.lastHit = null;
        inputHandler.selectedElement = null;
        if (editText != null) {
            // Detach view from composite view and clear reference to it
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setEnabled(false);
            // super.removeView is needed because this class's removeView override is a no-op.
            super.removeView(editText);
            editText = null;
        }
        if (textEditorListener != null) {
            ((TextEditorPanel) ((ElementListenerAdapter) textEditorListener).editorPanel).close();
        }
        activeEditable = null;
    }

    /**
     * Gets an adjuster suited for current context of this view.
     *
     * @return bitmap adjuster.
     */
    public BitmapAdjuster getBitmapAdjuster() {
        return new BitmapAdjuster(getContext(), maxBitmapSize);
    }

    /**
     * Obtains the drawing point at the view center and the current zoom.
     *
     * @return camera coordinate instance.
     */
    public CameraCoordinates getCameraCoordinates() {
        // The camera is the drawing point under the view centre plus the zoom.
        PointF center = new PointF(getWidth() / 2f, getHeight() / 2f);
        center = toDrawingCoordinates(center);
        return new CameraCoordinates(center.x, center.y, getZoom());
    }

    /**
     * Returns the aspect ratio of the drawing's bounding box.
     */
    public float getDrawingAspectRatio() {
        RectF box = getDrawingBoundingBox();
        // An empty bounding box gives a float division by zero: NaN or Infinity, not an exception.
        return box.width() / box.height();
    }

    public RectF getDrawingBoundingBox() {
        return sheet.getBounds();
    }

    public int getElementsCount() {
        return sheet.groupCount;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    /**
     * Obtains currently used pen.
     *
     * @return pen reference.
     */
    public BaseStroke getPen() {
        return pen;
    }

    public SheetFile getSHEETFormat() {
        return null;
    }

    /**
     * Returns the selected frame in drawing coordinates.
     */
    public RectF getSelectedFrame() {
        FrameSelectionView frameView = frameSelectionView;
        RectF frame = frameView.frameRect;
        SheetOfPaperView view = frameView.sheetView;
        RectF rect = new RectF(frame);
        view.getToDrawingCoordinatesMatrix().mapRect(rect);
        return rect;
    }

    public ElementManager getSheet() {
        return sheet;
    }

    /**
     * Returns a matrix which transforms view coordinates into drawing
     * coordinates.
     */
    public ViewMatrix getToDrawingCoordinatesMatrix() {
        // A new matrix is built on each call. If the view matrix cannot be inverted, Matrix.invert
        // leaves this one as identity.
        ViewMatrix inverse = new ViewMatrix();
        viewMatrix.invert(inverse);
        return inverse;
    }

    /**
     * Gets the matrix which transforms drawing coordinates into view
     * coordinates.
     *
     * @return matrix used to transform coordinates.
     */
    public ViewMatrix getToViewCoordinateMatrix() {
        // Returns the live matrix, so changing it moves the view.
        return viewMatrix;
    }

    /**
     * Returns translation currently applied to view.
     */
    public PointF getTranslation() {
        float[] values = new float[9];
        viewMatrix.getValues(values);
        // Translation is in view pixels.
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * Current undo level indicating how many elements currently are visible.
     */
    public int getUndoLevel() {
        return sheet.reservedCount;
    }

    public int getVisibleElementsCount() {
        return sheet.getVisibleCount();
    }

    /**
     * Obtains the sheet fragment currently displayed by this view, in
     * drawing coordinates.
     */
    public RectF getVisibleSheetFragment() {
        // Example: at zoom 2 with no translation, a 1000x800 view shows drawing area (0, 0, 500,
        // 400).
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        getToDrawingCoordinatesMatrix().mapRect(rectF);
        return rectF;
    }

    /**
     * Returns current scale.
     */
    public float getZoom() {
        return viewMatrix.getScale();
    }

    public final void zoomToRect(RectF source, RectF target, long duration) {
        // The zoom is the smaller of the two size ratios, clamped to [minZoom, maxZoom]. Example:
        // source 400x300 and target 100x200 give min(4, 1.5) = 1.5. A zero-width target yields
        // Infinity, which the clamp turns into maxZoom.
        float maxZoom1 = Math.min(source.width() / target.width(), source.height() / target.height());
        maxZoom1 = Math.max(minZoom, maxZoom1);
        maxZoom1 = Math.min(maxZoom, maxZoom1);
        float finalMaxZoom = maxZoom1;
        RectF finalTarget = target;
        runWhenReady(new ZoomAnimationStarter(this, source.centerX(), finalTarget.centerX(), finalMaxZoom,
                source.centerY(), finalTarget.centerY(), duration));
    }

    /**
     * Tells whether drawing is allowed at the moment.
     *
     * @return True if user can draw on sheet.
     */
    public final boolean isDrawingAllowed() {
        // Drawing is off while ctrl is held, so key shortcuts do not leave strokes.
        return editMode && !ctrlPressed;
    }

    /**
     * Updates the text editor's menu according to content of edit field if
     * such is connected.
     *
     * @param text Content of edit field, null to reset.
     */
    public final void updateTextEditorHint(String text) {
        if (textEditorListener != null) {
            ((TextEditorPanel) ((ElementListenerAdapter) textEditorListener).editorPanel).menu.getItem(3)
                    .setEnabled(text != null && text.length() > 0);
        }
    }

    /**
     * Runs the runnable at once when the view has a size and this is the
     * main thread, otherwise posts it.
     *
     * @param runnable runnable to execute.
     */
    public final void runWhenReady(Runnable runnable) {
        // Runs at once only on the main thread and after the view has a non-zero size, so width /
        // 2 and height / 2 based camera math never sees an unlaid view. Otherwise the runnable is
        // posted to the UI thread and runs later.
        if (getWidth() != 0 && getHeight() != 0 &&
                Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Moves the undo level one step back.
     *
     * @see #getUndoLevel()
     */
    public final void undo() {
        int currentUndo = sheet.reservedCount;
        // Clamped to [0, elements.size()]. Example: at level 0 the result stays 0.
        sheet.setReserved(Math.max(0, Math.min(currentUndo - 1, sheet.elements.size())));
    }

    public final void invalidateCanvas() {
        if (viewMatrix != null) {
            getVisibleSheetFragment();
        }
        postInvalidate();
    }

    public final synchronized AppCompatEditText startTextEditing(TextItem item) {
        // A previous item is detached only if it differs from this one and is still editing.
        if (activeEditable != null && activeEditable != item && activeEditable.isEditing()) {
            activeEditable.detachFromView();
        }
        activeEditable = item;
        editorController.lastHit = item;
        inputHandler.selectedElement = item;

        // The edit text is reused between items.
        if (editText == null) {
            editText = new KeyboardEditText(this, getContext());
        }

        RectF rect = item.computeBounds();

        // It gets the size of the item bounds, truncated to int, only when it is first added. A
        // reused edit text keeps its old size.
        if (editText.getParent() == null) {
            super.addView(editText, -1, new LinearLayout.LayoutParams((int) rect.width(), (int) rect.height()));
        }
        // The item takes the edit text: its text and caret, the watcher that copies edits back,
        // touch handling for caret and resize, the caret and its blink, live (hardware) drawing.
        item.editText = editText;
        item.editing = true;
        editText.setText(item.text);
        editText.setSelection(item.text.length());
        editText.addTextChangedListener(item.textWatcher);
        item.handler = new CropTouchListener(item, getContext());
        item.textRenderer.enabled = true;
        item.textRenderer.timer.schedule(new SheetTimerTask(item.textRenderer, 2), 0L, 100L);
        item.hardwareOnly = true;
        if (item.listener != null) {
            item.listener.onSelectionChanged(item, true);
        }
        item.updateTextLayout();
        editText.requestFocus();
        item.showKeyboard();
        return editText;
    }

    /**
     * Sets the editor mode, animating the change from or to frame selection.
     *
     * @param mode mode to set. Null is not allowed here.
     */
    public final void setModeAnimated(ToolMode mode, long animDurationMillis) {
        Objects.requireNonNull(mode, "Mode cannot be null");

        // Don't do anything if selected mode is same as last one.
        if (this.mode == mode) return;

        // Drawing is enabled only in EDIT mode.
        this.editMode = mode == ToolMode.EDIT;

        if (mode == ToolMode.FRAME_SELECTION) {
            // The mode switches before the fade-in, so touches go to the frame selection view
            // while it is still appearing.
            this.mode = mode;
            SheetOfPaperView view = frameSelectionView.sheetView;
            // Remember the camera so it can be restored on leave.
            CameraCoordinates camera = view.getCameraCoordinates();
            CameraCoordinates saved = frameSelectionView.layoutConfig;
            saved.x = camera.x;
            saved.y = camera.y;
            saved.zoom = camera.zoom;
            frameSelectionView.savedScale = view.getMinZoom();
            frameSelectionView.initialized = false;
            // The minimum zoom is lowered so that fitting the whole drawing can zoom further out
            // than the normal limit. The old value is kept in savedMinZoom and restored on leave.
            // setMinZoom also calls updateCamera.
            view.setMinZoom(1e-05f);
            frameSelectionView.animateFrameTo(view.getDrawingBoundingBox(), animDurationMillis);
            ViewPropertyAnimator animator = frameSelectionView.animate();
            animator.setListener(null);
            animator.setStartDelay(0L);
            // Cancels any running fade and clears an earlier end listener, so a fade from an
            // earlier mode change cannot finish on top of this one.
            animator.cancel();
            animator.setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(animDurationMillis)
                    .alpha(1f).start();
        } else if (this.mode == ToolMode.FRAME_SELECTION) {
            // This branch never assigns this.mode. It stays FRAME_SELECTION while the fade-out
            // runs, and the end action receives the new mode.
            frameSelectionView.initialized = true;
            SheetOfPaperView view = frameSelectionView.sheetView;
            CameraCoordinates saved = frameSelectionView.layoutConfig;
            float x = saved.x;
            float y = saved.y;
            float zoom = saved.zoom;
            float centerX = view.getWidth() / 2f;
            float centerY = view.getHeight() / 2f;
            // Moves the saved drawing point back to the view centre at the saved zoom.
            view.runWhenReady(new ZoomAnimationStarter(view, centerX, x, zoom, centerY, y, animDurationMillis));
            view.setMinZoom(frameSelectionView.savedScale);
            ViewPropertyAnimator animator = frameSelectionView.animate();
            animator.setListener(null);
            animator.setStartDelay(0L);
            animator.cancel();
            animator.setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(animDurationMillis)
                    .alpha(0f).withEndAction(new DrawingTask(this, 23, mode)).start();
        } else {
            this.mode = mode;
        }

        postInvalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The screen stays on only while the view is attached.
        setKeepScreenOn(true);
        // Listens for clipboard changes.
        final ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipListener);
        // The repaint timer stopped at detach starts again; initializeSheet starts the first one.
        if (sheetReady) {
            timer = new Timer();
            timer.schedule(new SheetTimerTask(this, 1), 500L, 100L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setKeepScreenOn(false);
        // Neither the clipboard service nor the timer thread may keep the detached view.
        ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .removePrimaryClipChangedListener(clipListener);
        timer.cancel();
    }

    @Override
    // Tracks mouse button presses and releases.
    public final boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        if (inputHandler != null && isEnabled()
                && (scrollingEnabled || isDrawingAllowed())) {
            SheetTouchHandler handler = inputHandler;
            if (event != null && event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_BUTTON_PRESS) {
                    // Primary maps to 1 and secondary to 2. Every other button, except the
                    // middle one, maps to 4, while 3 stands for the middle.
                    int button = 2;
                    int actionButton = event.getActionButton();
                    if (actionButton == MotionEvent.BUTTON_PRIMARY) {
                        button = 1;
                    } else if (actionButton == MotionEvent.BUTTON_TERTIARY) {
                        button = 3;
                    } else if (actionButton != MotionEvent.BUTTON_SECONDARY) {
                        button = 4;
                    }
                    handler.gesture.phase = button;
                    int pressed = handler.gesture.phase;
                    CompatUtils.logDebug("Button pressed: "
                            .concat(pressed != 1 ? pressed != 2 ? pressed != 3 ? pressed != 4 ? "null" : "UNKNOWN"
                                    : "MIDDLE" : "RIGHT" : "LEFT"));
                } else if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
                    handler.gesture.phase = 0;
                } else {
                    // Other pointer actions are not handled here. They return false and fall
                    // through to normal processing.
                    return handled;
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Whenever the sheet consumes an event, the gesture is taken from children such as the
        // edit text.
        return onTouchEvent(ev);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The modifier state is read from every key event rather than toggled, so a missed key-up
        // is corrected by the next event.
        ctrlPressed = event.isCtrlPressed();
        shiftPressed = event.isShiftPressed();
        // Drawing is not allowed while ctrl is held, so the half-drawn stroke and any running
        // gesture are discarded.
        if (ctrlPressed) {
            // Drop the stroke in progress.
            lastPoint = null;
            ((PlainStroke) pen).path.reset();
            postInvalidate();
            // Cancel gestures for current event sequence
            if (inputHandler != null) {
                inputHandler.reset();
            }
            switch (keyCode) {
                // 53 is KeyEvent.KEYCODE_Y and 54 is KEYCODE_Z. With ctrl, Y moves the undo level
                // back one step. Z moves it forward, or back when shift is also held.
                case 53 -> {
                    undo();
                    return true;
                }
                case 54 -> {
                    if (shiftPressed) {
                        undo();
                    } else {
                        int currentUndo = sheet.reservedCount;
                        // Clamped to [0, elements.size()], so repeating this at the top level
                        // changes nothing.
                        sheet.setReserved(Math.max(0, Math.min(currentUndo + 1, sheet.elements.size())));
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        ctrlPressed = event.isCtrlPressed();
        shiftPressed = event.isShiftPressed();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (sheetView != null) {
            // The children cover the whole view and ignore padding. Padding is applied through
            // contentBounds instead.
            sheetView.layout(0, 0, getWidth(), getHeight());
            frameSelectionView.layout(0, 0, getWidth(), getHeight());
        }
        Iterator<Object> iterator = pendingViews.iterator();
        if (iterator.hasNext()) {
            Casts.cast(iterator.next());
            throw null;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // The children get the size from the last layout, which is 0 before the first one.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        if (sheetView != null) {
            sheetView.measure(widthMeasureSpec, heightMeasureSpec);
            frameSelectionView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        Iterator<Object> iterator = pendingViews.iterator();
        if (iterator.hasNext()) {
            Casts.cast(iterator.next());
            throw null;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // After a resize, the stored camera position is applied again.
        renderState.pageWidth = w;
        renderState.pageHeight = h;
        updatePadding();
        setCameraCoordinates(cameraPosition);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (sheetView == null) {
            return false;
        }
        // The frame selection view gets the first chance only in its mode. Events it does not
        // consume go to the sheet view.
        if (mode == ToolMode.FRAME_SELECTION) {
            if (frameSelectionView.onTouchEvent(event)) {
                return true;
            }
        }
        return sheetView.onTouchEvent(event);
    }

    /**
     * Converts a point from view coordinates to drawing coordinates.
     *
     * @param point point to convert.
     * @return new point with converted data.
     */
    public final ImagePoint toDrawingCoordinates(PointF point) {
        PointF converted = getToDrawingCoordinatesMatrix().mapPoint(point);
        return new ImagePoint(converted.x, converted.y);
    }

    /**
     * Invalidates at most once per 16 ms; calls in between only mark an
     * invalidation as pending.
     */
    @Override
    public final void postInvalidate() {
        // The clock is compared with Math.abs so a clock that steps backwards cannot block
        // invalidation. Example: a call at 100 ms invalidates, one at 110 ms only sets
        // invalidatePending, and one at 116 ms invalidates again.
        if (Math.abs(Clock.now() - lastInvalidateTime) < 16) {
            invalidatePending = true;
            return;
        }
        runWhenReady(new ViewTask(this, 1));
        invalidatePending = false;
        lastInvalidateTime = Clock.now();
    }

    public final void updatePadding() {
        // The right and bottom edges are clamped at 0. Example: width 100 with right padding 150
        // gives right 0.
        contentBounds.set(getPaddingLeft(), getPaddingTop(),
                Math.max(0, getWidth() - getPaddingRight()),
                Math.max(0, getHeight() - getPaddingBottom()));
        if (frameSelectionView != null) {
            frameSelectionView.setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public final void removeAllViews() {
    }

    @Override
    public final void removeView(View view) {
    }

    @Override
    public final void removeViewAt(int index) {
    }

    @Override
    public final void removeViews(int start, int count) {
    }

    /**
     * Sets background to view. A color background is also used as sheet
     * color unless there is a {@link #sheetBackground}.
     * <br>
     * Calling this refreshes current fragment of sheet.
     */
    @Override
    public void setBackground(Drawable background) {
        // This may run from the superclass constructor before sheet and sheetView are assigned,
        // hence the null checks.
        super.setBackground(background);
        if (background instanceof ColorDrawable) {
            if (sheet != null && sheetBackground != null) {
                sheet.backgroundColor = ((ColorDrawable) background).getColor();
                sheet.solidBackground = true;
            }
            if (sheetBackground == null) {
                // A plain colour without an overlay needs no layer. Every other background puts
                // the sheet view on a hardware layer.
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
            invalidateCanvas();
            return;
        }
        if (sheet != null) {
            sheet.backgroundColor = sheet.backgroundColor;
            sheet.solidBackground = false;
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        invalidateCanvas();
    }

    /**
     * Calling this also refreshes current fragment of sheet.
     *
     * @param color color to set.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // A colour drawable already set is recoloured in place, without passing through
        // setBackground, so the page colour is taken here as well.
        sheet.backgroundColor = color;
        sheet.solidBackground = true;
        if (sheetBackground == null) {
            sheet.backgroundColor = color;
            sheet.solidBackground = true;
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        invalidateCanvas();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        sheet.backgroundColor = sheet.backgroundColor;
        sheet.solidBackground = false;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        invalidateCanvas();
    }

    /**
     * Stores the coordinates and moves the camera to them.
     *
     * @param coordinates new camera position.
     */
    public void setCameraCoordinates(CameraCoordinates coordinates) {
        float x = coordinates.x;
        float y = coordinates.y;
        float zoom = coordinates.zoom;
        cameraPosition.x = x;
        cameraPosition.y = y;
        cameraPosition.zoom = zoom;

        runWhenReady(new ZoomRunnable(this, zoom, x, y));
    }

    public void setDrawFingerTouch(boolean drawFingerTouch) {
        this.drawFingerTouch = drawFingerTouch;
    }

    /**
     * Replaces all elements of the sheet with given ones.
     */
    public void setDrawingActions(List<? extends CachedElement> actions) {
        ElementManager sheet = this.sheet;
        // drawnElements is cleared under its own lock. Every drawable is detached before removal,
        // so no listener still points at this view.
        synchronized (sheet.drawnElements) {
            sheet.drawnElements.clear();
        }
        for (final Iterator<?> i = sheet.elements.iterator(); i.hasNext(); ) {
            CachedElement cachedElement = (CachedElement) i.next();
            if (cachedElement instanceof DrawableElement) {
                DrawableElement drawable = (DrawableElement) cachedElement;
                drawable.listener = null;
                drawable.onRelease();
            }
            i.remove();
        }
        // The chained assignment zeroes both reservedCount and groupCount.
        int gc = sheet.reservedCount = 0;
        sheet.groupCount = gc;

        sheet.primaryListener.onSaveFinished();
        sheet.secondaryListener.onSaveFinished();
        // Clearing the cached bounds makes the sheet compute them again.
        sheet.cachedBounds = null;

        sheet.primaryListener.onSaveFinished();
        sheet.secondaryListener.onSaveFinished();

        this.sheet.addElements(actions);

        // Text items must be attached to this view.
        for (CachedElement item : actions) {
            if (item instanceof TextItem) {
                ((TextItem) item).attachToView(this);
            }
        }

        invalidateCanvas();
    }

    public void setEditor(SaveController editor) {
        this.editor = editor;
    }

    /**
     * Haptic feedback is always kept disabled.
     */
    @Override
    public final void setHapticFeedbackEnabled(boolean enabled) {
        // Whatever value is passed, haptic feedback stays disabled.
        super.setHapticFeedbackEnabled(false);
    }

    /**
     * The layer type is applied to the sheet view; this view itself always
     * stays without a layer.
     */
    @Override
    public final void setLayerType(int layerType, Paint paint) {
        // This view itself is kept without a layer. The requested type is applied to the sheet
        // view only when it changes or a paint is given. The null check covers calls made before
        // sheetView is assigned in the constructor.
        if (getLayerType() != View.LAYER_TYPE_NONE) {
            super.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (sheetView != null && (sheetView.getLayerType() != layerType || paint != null)) {
            sheetView.setLayerType(layerType, paint);
        }
    }

    /**
     * Allows to replace the object used to process points of user input.
     *
     * @param lineProcessor object to use.
     */
    public void setLineProcessor(LineSmoother lineProcessor) {
        // Null falls back to LineSmoother.IDENTITY.
        this.lineProcessor = lineProcessor == null ? LineSmoother.IDENTITY : lineProcessor;
    }

    /**
     * This method states whether to show markers when drawing objects.
     *
     * @param enabled shows marker if true.
     */
    public void setMarkersEnabled(boolean enabled) {
        sheet.drawChildren = enabled;
        invalidateCanvas();
    }

    /**
     * Sets maximum value of zoom.
     *
     * @param maxZoom maximum value of zoom.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        updateCamera();
    }

    /**
     * Sets minimal value of zoom.
     *
     * @param minZoom minimum value of zoom.
     */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        updateCamera();
    }

    public void setMode(ToolMode mode) {
        setModeAnimated(mode, 0);
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updatePadding();
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updatePadding();
    }

    /**
     * Allows to set pen that will be used to display lines on sheet surface.
     *
     * @param pen pen to use from now, null for the default one.
     */
    public void setPen(BaseStroke pen) {
        // The default is a PlainStroke, the type drawSheet and onKeyDown cast to.
        this.pen = pen == null ? new PlainStroke() : pen;
    }

    public void setRenderMode(RenderMode mode) {
        renderMode = mode == null ? RenderMode.AUTO : mode;
    }

    /**
     * Enables or disables scrolling.
     *
     * @param scrollingEnabled enables when is true. Otherwise disables.
     */
    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    /**
     * Replaces the sheet, moving the listeners and background settings of
     * the current one to it.
     */
    public void setSheet(ElementManager sheet) {
        // The listeners and stores move to the new sheet. The old sheet gets fresh ones, so it no
        // longer notifies this view's listeners. A null sheet throws here.
        final ElementManager currentSheet = this.sheet;
        sheet.primaryListener = currentSheet.primaryListener;
        sheet.secondaryListener = currentSheet.secondaryListener;
        sheet.listener = currentSheet.listener;

        currentSheet.primaryListener = new PrimarySheetListener();
        currentSheet.secondaryListener = new PrimarySheetListener();
        currentSheet.listener = null;

        boolean solidBackground = currentSheet.solidBackground;
        sheet.backgroundColor = currentSheet.backgroundColor;
        sheet.solidBackground = solidBackground;
        sheet.drawChildren = currentSheet.drawChildren;
        this.sheet = sheet;
        sheet.overlay = sheetBackground;
        // Clear caches when the sheet changes
        PageCache r = renderState;
        if (sheet != r.renderer) {
            r.entries.clear();
            r.renderer = sheet;
        }

        /* Attach views again */
        ArrayList<DrawableElement> drawables;
        drawables = sheet.getDrawables();
        for (DrawableElement drawable : drawables) {
            if (drawable instanceof TextItem) {
                ((TextItem) drawable).attachToView(this);
            }
        }
        ElementManager newSheet = this.sheet;
        if (newSheet != null) {
            // This replaces the secondaryListener that was moved over from the old sheet.
            newSheet.secondaryListener = new SheetElementListener(this);
        }
        invalidateCanvas();
    }

    public void setSheetBackground(OverlayRenderer sheetBackground) {
        if (sheetBackground == null)
        {
            sheetBackground = OverlayRenderer.DEFAULT;
            // Without an overlay, a colour background needs no layer.
            this.setLayerType(View.LAYER_TYPE_NONE, null);
            if (sheet != null && getBackground() instanceof ColorDrawable) {
                sheet.backgroundColor = sheet.backgroundColor;
                sheet.solidBackground = true;
            }
        } else {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (sheet != null) {
                sheet.backgroundColor = sheet.backgroundColor;
                sheet.solidBackground =  false;
            }
        }
        this.sheetBackground = sheetBackground;
        if (sheet != null) {
            sheet.overlay = sheetBackground;
        }
        invalidateCanvas();
    }

    /**
     * Allows to specify current sheet listener reference.
     *
     * @param sheetListener new sheet listener reference to set.
     */
    public void setSheetListener(SheetListener sheetListener) {
        // Only the store is replaced; onSaveStarted is not called for it.
        sheet.primaryListener = sheetListener;
    }

    /**
     * Allows to specify text editor listener.
     *
     * @param listener new editor listener.
     */
    public void setTextEditorListener(EditorHost listener) {
        textEditorListener = listener;
    }

    public void setTranslation(PointF t) {
        runWhenReady(new DrawingTask(this, 22, t));
    }

    public void setUndoLevel(int level) {
        // Unlike undo, the level is passed on without clamping.
        sheet.setReserved(level);
    }

    /**
     * Sets the zoom, clamped between minimum and maximum zoom.
     */
    public void setZoom(float zoom) {
        // Example: with defaults, 5 becomes 3 and 0.1 becomes 0.2.
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        // The drawing point at the view centre stays there, as with ZoomRunnable.
        CameraCoordinates camera = getCameraCoordinates();
        viewMatrix.setScale(zoom, zoom);
        viewMatrix.setTranslate(getWidth() / 2f - camera.x * zoom, getHeight() / 2f - camera.y * zoom);
        updateCamera();
    }

    /**
     * Enables or disables zooming.
     *
     * @param zoomingEnabled enables when is true. Otherwise disables.
     */
    public void setZoomingEnabled(boolean zoomingEnabled) {
        this.zoomingEnabled = zoomingEnabled;
    }
}
