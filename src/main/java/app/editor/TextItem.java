package app.editor;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import geometry.ImagePoint;
import org.json.JSONException;
import org.json.JSONObject;
import shape.ElementPath;

/**
 * Text element laid out inside rect. It counts as being edited only while an edit text is
 * attached; the editing flag does not decide this.
 */
public final class TextItem extends DrawableElement {
    public transient volatile boolean boundsDirty;
    public transient SheetOfPaperView sheetView;
    public transient AppCompatEditText editText;
    public final TextLayout textRenderer;
    public final Paint textPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public int selectionStart;
    public int selectionEnd;
    public final float defaultHandleSize;
    public transient boolean editing;
    public transient RectF resizeStartRect;
    public transient CropTouchListener handler;
    public int color;
    public transient int grabbedEdge;
    public float handleSize;
    public transient PointF origin;
    public String text;
    public RectF rect;
    public float minDisplaySize;
    public final TextChangeListener textWatcher;
    public RectF cachedBounds;

    static {
        // Outline paint that is configured but never stored
        Paint outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(0.1f);
    }

    /**
     * String.valueOf turns a null text into the four-letter string "null", so text is never null
     * after this constructor.
     */
    public TextItem(Object text, RectF bounds, int color) {
        this.defaultHandleSize = 30f;
        this.minDisplaySize = 0f;
        this.selectionStart = -1;
        this.selectionEnd = -1;
        this.editing = false;
        this.boundsDirty = false;
        this.handleSize = defaultHandleSize;

        // The caret and the selection share one highlight colour. Selection alpha 120 of 255
        // leaves the glyphs underneath readable.
        final int highlightColor = Color.parseColor("#F8AE07");
        textRenderer = new TextLayout(this);
        textRenderer.caretPaint.setColor(highlightColor);
        textRenderer.selectionPaint.setColor(highlightColor);
        textRenderer.selectionPaint.setAlpha(120);
        textWatcher = new TextChangeListener(this, 0);
        this.grabbedEdge = -1;

        this.text = String.valueOf(text);
        this.rect = bounds;
        this.color = color;
        this.cachedBounds = null;

        // Paints are set before the layout step because the layout measures with textPaint. With
        // no edit text attached, updateTextLayout only reports the change, and drawContent
        // prepares the layout later.
        configurePaints();
        updateTextLayout();
    }

    /**
     * Leaves text, rect and color unset. readJson is expected to fill them before the item is
     * drawn.
     */
    public TextItem() {
        this.defaultHandleSize = 30f;
        this.minDisplaySize = 0f;
        this.selectionStart = -1;
        this.selectionEnd = -1;
        this.editing = false;
        this.boundsDirty = false;
        this.handleSize = defaultHandleSize;

        final int highlightColor = Color.parseColor("#F8AE07");
        textRenderer = new TextLayout(this);
        textRenderer.caretPaint.setColor(highlightColor);
        textRenderer.selectionPaint.setColor(highlightColor);
        textRenderer.selectionPaint.setAlpha(120);
        textWatcher = new TextChangeListener(this, 0);
        this.grabbedEdge = -1;

        this.cachedBounds = null;
    }

    @Override
    public final ElementPath getPath() {
        return null;
    }

    @Override
    public final boolean isFilled() {
        return false;
    }

    @Override
    public final void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);

        String encodedText;
        try {
            encodedText = URLEncoder.encode(text, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException _e) {
            encodedText = "THIS TEXT MAY BE DEFECTED: " + text;
        }

        // Key "C" stores two corners, top-left first and bottom-right second. readJson reads them
        // back in that order.
        json
                .put("T", encodedText)
                .put("s1", this.selectionStart)
                .put("s2", this.selectionEnd)
                .put("c", color)
                .put("C", com.gallalor.sheetofpaperview.PointListCodec.encode(new ImagePoint[]{
                        new ImagePoint(rect.left, rect.top),
                        new ImagePoint(rect.right, rect.bottom)
                }, 1));
    }

    @Override
    public final void readJson(JSONObject json) throws JSONException {
        super.readJson(json);

        String encodedText = json.getString("T");
        try {
            text = URLDecoder.decode(encodedText, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException _e) {
            text = "DEFECTED TEXT";
        }

        // points[0] is the top-left corner and points[1] the bottom-right one, matching the order
        // writeJson uses.
        this.rect = new RectF();
        ImagePoint[] points = com.gallalor.sheetofpaperview.PointListCodec.decode(json.getString("C"));
        this.rect.left = points[0].x;
        this.rect.top = points[0].y;
        this.rect.right = points[1].x;
        this.rect.bottom = points[1].y;

        color = json.getInt("c");

        // If either selection key is missing, the exception is only logged. If s1 is read but s2
        // fails, only the start changes; otherwise both keep their earlier values (-1 on a fresh
        // item).
        try {
            this.selectionStart = json.getInt("s1");
            this.selectionEnd = json.getInt("s2");
        } catch (Throwable _e) {
            _e.printStackTrace();
        }

        // Text and colour are restored before the paints and layout are rebuilt from them.
        configurePaints();
        updateTextLayout();

        int start = this.selectionStart;
        int end = this.selectionEnd;
        // Only a non-empty selection is restored; for example s1=2 and s2=5 selects three
        // characters. A collapsed or unset selection is ignored.
        if (start != -1 && end > start) {
            if (textRenderer.isPrepared()) {
                textRenderer.updateSelection(start, end);
            }

            if (editing) {
                this.selectionStart = start;
                this.selectionEnd = end;
            }
        }
    }

    @Override
    public final String getTypeId() {
        return "t";
    }

    @Override
    public final RectF computeBounds() {
        if (isEditing()) {
            // While editing, the bounds grow by three handle sizes on each side so the dashed
            // border stays inside. With handleSize 30 that is 90 units per side.
            float inset = handleSize * 3;
            return new RectF(rect.left - inset, rect.top - inset, rect.right + inset, rect.bottom + inset);
        }

        if (!textRenderer.isPrepared()) {
            return rect;
        }

        return textRenderer.getTextBounds();
    }

    @Override
    public final void drawContent(Canvas canvas, boolean solidBackground, int backgroundColor) {
        if (!textRenderer.isPrepared()) {
            textRenderer.prepare(text, rect, textPaint);
        }

        if (sheetView != null) {
            // Below minDisplaySize on screen, lines are drawn in low quality, and a whole block
            // shorter than that is skipped.
            float scaledLineHeight = textRenderer.getLineHeight() * sheetView.getZoom();
            textRenderer.drawUnderlines = scaledLineHeight < minDisplaySize;
            if (textRenderer.getTextBounds().height() * sheetView.getZoom() < minDisplaySize) {
                return;
            }
        } else {
            textRenderer.drawUnderlines = false;
        }

        if (!isEditing()) {
            textRenderer.draw(canvas);
            return;
        }

        if (editText == null || sheetView == null) {
            return;
        }

        textRenderer.draw(canvas);

        // The handle size is divided by zoom so the border looks the same on screen. At zoom 2 it
        // is 15 units, which shows as 30 px.
        float handleSize = this.defaultHandleSize / sheetView.getZoom();
        this.handleSize = handleSize;
        // Stroke is 13/30 of the handle and each dash is 2/3 of it. At handle size 30 that gives
        // stroke 13, dash 20 and corner radius 50.
        borderPaint.setStrokeWidth(handleSize * 13f / 30);

        float interval = (2 * handleSize / 3);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{interval, interval}, 0));

        canvas.drawRoundRect(
                rect.left - handleSize, rect.top - handleSize, rect.right + handleSize, rect.bottom + handleSize,
                5 * handleSize / 3, 5 * handleSize / 3,
                borderPaint
        );
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        // Touches are consumed only while editing with a handler set; otherwise they pass on.
        if (isEditing() && handler != null) {
            handler.onTouchEvent(event);
            return true;
        }

        return false;
    }

    @Override
    public final DrawableElement applyTransform(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);

        // mapRect changes rect in place. The renderer caches are reset inside the renderer's
        // monitor, then rebuilt for the new rect.
        matrix.mapRect(rect);

        transform = null;
        synchronized (textRenderer) {
            textRenderer.charWidths = null;
            textRenderer.textScale = 1.0f;
            textRenderer.zoom = 1.0f;
            textRenderer.lineEnds.clear();
        }
        configurePaints();
        updateTextLayout();

        return this;
    }

    /**
     * Attaches the given sheet view to this text item.
     * The attached sheet view is used to interact with the text element in the context
     * of the enclosing sheet view. Setting the sheet view updates the minimum display size
     * based on the current display metrics.
     *
     * @param sheetView the {@link SheetOfPaperView} instance to attach. If null, the
     *                  view is detached from this text item.
     */
    public final void attachToView(SheetOfPaperView sheetView) {
        if (sheetView != null) {
            // 0.6 mm is converted to pixels for this display. It is the on-screen size below which
            // text is simplified or skipped.
            this.minDisplaySize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_MM,
                    0.6f,
                    sheetView.getContext().getResources().getDisplayMetrics()
            );
        } else {
            // Detaching runs before the reference is cleared, because detachFromView needs the old
            // sheet view to finish editing.
            detachFromView();
        }

        this.sheetView = sheetView;
    }

    /**
     * Detaches the current text item from the associated sheet view and cleans up the editing state.
     * This method is called when the text item is no longer active or needs to be disengaged from the viewer.
     */
    public final void detachFromView() {
        // The flag is cleared even when nothing is attached.
        editing = false;
        if (sheetView == null || editText == null) {
            return;
        }

        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.removeTextChangedListener(textWatcher);

        sheetView.finishTextEditing();
        // Clearing editText makes isEditing return false from here on.
        editText = null;

        // Update state
        if (hardwareOnly) {
            hardwareOnly = false;

            // The listener hears of the deselection only when hardwareOnly was set, and that flag
            // is reset first, so it hears at most once.
            if (listener != null)
                listener.onSelectionChanged(this, false);
        }

        textRenderer.enabled = false;

        updateTextLayout();
    }

    /**
     * Determines whether an edit text is currently attached to this item.
     *
     * @return true if the item is in an editing state; false otherwise.
     */
    public final boolean isEditing() {
        return editText != null;
    }

    /**
     * While editing, prepares the text layout from the current text, bounds and text paint
     * and applies the edit text's selection. Afterwards the element is notified as changed.
     */
    public final void updateTextLayout() {
        // The layout is rebuilt only when all three are present. notifyChanged runs in every case.
        if (editText != null && text != null && rect != null) {
            textRenderer.prepare(text, rect, textPaint);
            textRenderer.updateSelection(editText.getSelectionStart(), editText.getSelectionEnd());
        }

        notifyChanged(false);
    }

    /**
     * Checks whether plain text from the clipboard can be pasted into this item while it is being edited.
     *
     * @return true if the text can be pasted, false otherwise.
     */
    public final boolean canPaste() {
        // Pasting requires active editing, an attached view and a prepared layout.
        if (!isEditing() || sheetView == null || !textRenderer.isPrepared())
            return false;

        ClipboardManager clipboard = (ClipboardManager) sheetView.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() &&
                clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
    }

    /**
     * Configures the paint styles and properties used for rendering the text and its related borders.
     * This method sets the text color, size and anti-aliasing, as well as the appearance
     * of borders drawn with dash effects and specified stroke properties.
     * <p>
     * The text paint defines properties such as color, size and anti-aliasing for rendering text.
     * The border paint defines the style, color, stroke width, and path effects applied to the text element's border.
     */
    public final void configurePaints() {
        textPaint.setColor(color);
        // Text size is fixed at 20 in element units. Zoom scales it on screen.
        textPaint.setTextSize(20);
        textPaint.setAntiAlias(true);

        // Dash and stroke follow handleSize. The default 30 gives dash 20 and stroke 13.
        float dashInterval = 2 * handleSize / 3;
        borderPaint.setColor(Color.parseColor("#e0e0e0"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(handleSize * 13f / 30);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{dashInterval, dashInterval}, 0));
    }

    public final void showKeyboard() {
        // Requires an attached edit text.
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
