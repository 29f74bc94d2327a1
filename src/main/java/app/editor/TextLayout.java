/*
 * Lays out a TextItem's text inside a rect, picks a scale at which it fills the rect, draws it,
 * and maps between character offsets and screen positions for the caret and selection. layoutText
 * measures per-character widths and breaks lines at newlines, at the last space, or mid-word,
 * storing each line's end offset in lineEnds; fitText runs it repeatedly while stepping the scale,
 * and prepare does the first fit. Until widths are measured, checkPrepared throws
 * IllegalStateException. locateCharacter and hitTestPosition fill the five-slot caret arrays that
 * draw paints and setEditorSelection copies to the owner's EditText. Most methods lock on the
 * instance.
 */
package app.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatEditText;

import app.compat.CompatUtils;
import geometry.ImagePoint;
import time.Clock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Timer;

public final class TextLayout {

    /**
     * Receives change notifications when the caret moves and supplies the EditText that mirrors
     * the selection.
     */
    public final TextItem owner;

    /**
     * Reused for each line in draw, so no Rect is allocated per line.
     */
    public final Rect clipRect;
    /**
     * Exclusive end offset of each line, in ascending order. Line i spans from lineEnds[i-1] (0
     * for the first line) up to lineEnds[i], and the last entry is text.length() unless layout was
     * truncated.
     */
    public final ArrayList<Integer> lineEnds;
    /**
     * hitLineRange, lineRange and scratchLineRange are separate buffers, so getLineWidth called
     * inside hitTestPosition does not overwrite the hit-test range.
     */
    public final int[] hitLineRange;
    public final int[] lineRange;
    public final int[] scratchLineRange;
    /**
     * Output of fitText: [0] text scale, [1] text size times zoom, [2] iterations used, [3] zoom.
     */
    public final float[] fitResult;
    // [chars laid out, chars left, total height, max line width, line height, forced breaks, longest forced break]
    public final int[] measureResult;

    /**
     * Line-breaking state that layoutText and addLineBreak share while a layout runs. -1 means the
     * current line has no space yet.
     */
    public int lastSpaceIndex;
    public int lineStartIndex;
    public float lineWidth;
    public boolean truncated;

    /**
     * When false, draw paints only the text, with no caret or selection.
     */
    public volatile boolean enabled;
    /**
     * When set, draw paints each line as a bar of that line's width instead of its characters.
     */
    public volatile boolean drawUnderlines;

    /**
     * Unscaled width of each character from the paint; layoutText sets newline entries to 0.
     * isPrepared depends on this being non-null.
     */
    public float[] charWidths;
    public String text;
    public Timer timer;

    public final Paint caretPaint;
    public final Paint selectionPaint;
    public Paint textPaint;

    /**
     * Together with caretVisible, this drives the 500 ms caret blink in draw.
     */
    public long lastBlinkTime;
    public Paint.FontMetricsInt fontMetrics;

    // Caret geometry: [charIndex, x, y, height, lineNum]
    public final float[] startCaret;
    /**
     * The other end of the selection. dragSelectionTo collapses both carets to one point, and a
     * release inside the text moves only this one.
     */
    public final float[] endCaret;
    /**
     * Copies of both carets that dragSelectionTo takes before it moves them.
     */
    public final float[] savedStartCaret;
    public final float[] savedEndCaret;

    /**
     * Set by setEditorSelection when it had to swap start and end. updateSelection then writes the
     * lower index into endCaret.
     */
    public volatile boolean selectionReversed;
    public boolean caretVisible;
    public float maxLineWidth;
    /**
     * Scale at which the current lineEnds were computed.
     */
    public volatile float textScale;
    /**
     * Factor the canvas is scaled by in draw, taken from fitResult[3]. Caret and hit-test geometry
     * multiply character widths by it.
     */
    public volatile float zoom;
    public float totalHeight;

    public volatile RectF bounds;

    public TextLayout(final TextItem owner) {
        super();
        this.timer = new Timer();
        this.caretPaint = new Paint();
        this.selectionPaint = new Paint();
        this.lineEnds = new ArrayList<>();

        this.enabled = false;
        this.lastSpaceIndex = -1;
        this.lineStartIndex = 0;
        this.truncated = false;
        this.drawUnderlines = false;
        this.textScale = 1f;
        this.zoom = 1f;
        this.clipRect = new Rect();
        this.hitLineRange = new int[2];
        this.lineRange = new int[2];
        this.scratchLineRange = new int[2];
        this.fitResult = new float[5];
        this.measureResult = new int[7];
        this.startCaret = new float[5];
        this.endCaret = new float[5];
        this.savedStartCaret = new float[5];
        this.savedEndCaret = new float[5];
        this.selectionReversed = false;

        this.owner = owner;

        caretPaint.setColor(Color.CYAN);
        caretPaint.setAntiAlias(true);
        // This width is replaced in draw by a tenth of the displayed text size.
        caretPaint.setStrokeWidth(10f);
        caretPaint.setStrokeCap(Paint.Cap.ROUND);
        selectionPaint.setColor(Color.CYAN);
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStrokeWidth(1f);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAlpha(120);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Measures character widths (updateWidths true) and then adopts the fitted scale and zoom.
     * After this, isPrepared is true.
     */
    public final void prepare(final String text, final RectF bounds, final Paint textPaint) {
        synchronized (this) {
            fitText(text, bounds, textPaint, true, fitResult);
            textScale = fitResult[0];
            zoom = fitResult[3];
        }
    }

    public final void checkPrepared() {
        if (!isPrepared()) {
            throw new IllegalStateException("Call to unprepared printer. Call prepare() method first.");
        }
    }

    /**
     * Copies src.length entries, so dst must be at least as long as src.
     */
    public final void copyArray(final float[] src, final float[] dst) {
        synchronized (this) {
            System.arraycopy(src, 0, dst, 0, src.length);
        }
    }

    /**
     * Draws the text lines in a zoomed canvas, then either a blinking caret or the selection
     * highlight in unzoomed coordinates.
     */
    public final void draw(final Canvas canvas) {
        synchronized (this) {
            checkPrepared();
            if (!(bounds.width() <= 0 || bounds.height() <= 0)) {
                int lineStart = 0;
                int lastY = (int) bounds.top;
                // ascent from FontMetricsInt is negative, so it is negated to get a positive
                // distance. Each line advances by ascent plus descent plus leading, and the
                // variable named top holds the baseline.
                final float ascent = -this.fontMetrics.ascent;
                final float descent = this.fontMetrics.descent + this.fontMetrics.leading;
                final boolean scaled = zoom != 1f;
                // Scaling about the bounds' top-left corner keeps that corner fixed, so line
                // positions can stay unzoomed.
                if (scaled) {
                    canvas.save();
                    canvas.scale(zoom, zoom, bounds.left, bounds.top);
                }
                canvas.getHeight();
                canvas.getClipBounds().height();
                getLineHeight();
                for (int i = 0; i < lineEnds.size(); ++i) {
                    final int loopEnd = lineEnds.get(i);
                    canvas.getClipBounds(this.clipRect);
                    final Rect clipRect = this.clipRect;
                    final float left = bounds.left;
                    // Converts the bounds' horizontal span into scaled-canvas units. Left stays
                    // the same and right becomes left + width / zoom, so left 100, right 300 and
                    // zoom 2 give 100 and 200.
                    final int left2 = (int) (((bounds.left * zoom + left) - bounds.left) / zoom);
                    final float top = (int) (lastY + ascent);
                    final float right = bounds.right;
                    final int right2 = (int) (((bounds.left * zoom + right) - bounds.left) / zoom);
                    final float bottom = top + descent;
                    lastY = (int) bottom;
                    // Lines outside the clip are skipped. intersect overwrites clipRect, which is
                    // why the clip is fetched again for every line.
                    if (clipRect.intersect(left2 , (int) (top - ascent), right2, lastY)) {
                        if (this.drawUnderlines) {
                            this.textPaint.setStrokeWidth(descent);
                            canvas.drawLine(bounds.left, bottom, getLineWidth(i) / zoom + bounds.left, bottom, this.textPaint);
                        } else {
                            canvas.drawText(text.substring(lineStart, loopEnd), bounds.left, top, this.textPaint);
                        }
                    }
                    lineStart = loopEnd;
                }
                if (scaled) {
                    canvas.restore();
                }
            }
        }
        // The caret and selection are drawn after the canvas is restored, because their
        // coordinates already include zoom.
        if (!this.enabled) {
            return;
        }
        // Equal start and end indexes mean a collapsed selection, drawn as a caret.
        if (isSameLine()) {
            final float[] startCaret = this.startCaret;
            synchronized (this) {
                // Caret arrays start zeroed, so a height of 0 means no caret has been located yet.
                if (startCaret.length <=3 || startCaret[3] == 0.0f) {
                    return;
                }
                // The blink only advances when draw runs, toggling at most once per 500 ms.
                if (Clock.now() - this.lastBlinkTime > 500L) {
                    this.caretVisible = !this.caretVisible;
                    this.lastBlinkTime = Clock.now();
                }
                final float textSize;
                synchronized (this) {
                    checkPrepared();
                    textSize = this.textPaint.getTextSize() * this.zoom;
                }
                this.caretPaint.setStrokeWidth(textSize / 10.0f);
                if (this.caretVisible) {
                    canvas.drawLine((float)(int) startCaret[1], (float)(int)startCaret[2], (float)(int)startCaret[1], (float)(int)startCaret[2] + startCaret[3], this.caretPaint);
                }
            }
        } else {
            final RectF textBounds = this.bounds;
            synchronized (this) {
                final Path path = new Path();
                final float[] first;
                final float[] last;
                // Either caret can hold the lower index, so they are ordered before the rows are
                // built.
                if (startCaret[0] > endCaret[0]) {
                    first = endCaret;
                    last = startCaret;
                } else {
                    first = startCaret;
                    last = endCaret;
                }
                final int firstLine = (int)first[4];
                final int lastLine = (int)last[4];
                for (int line = firstLine; line < lastLine + 1; ++line) {
                    if (line == lastLine && line == firstLine) {
                        path.addRect(first[1], first[2], last[1], last[3] + last[2], Path.Direction.CW);
                    }else if (line == firstLine) {
                        path.addRect(first[1], first[2], textBounds.right, first[3] + first[2], Path.Direction.CW);
                    }else if (line == lastLine) {
                        path.addRect(textBounds.left, line * first[3] + textBounds.top, last[1], last[2] + last[3], Path.Direction.CW);
                    }else {
                        final float lineTop = line * first[3] + textBounds.top;
                        path.addRect(textBounds.left, lineTop, textBounds.right, lineTop + first[3], Path.Direction.CW);
                    }
                }
                canvas.drawPath(path, selectionPaint);
            }
        }
    }

    /**
     * Estimates the scale at which the text's area fills the bounds: sqrt(bounds area / (total
     * width × line height)). A newline counts as one full bounds width. For example, widths
     * summing to 1000 with line height 20, in a 200 by 400 rect, give sqrt(80000 / 20000) = 2.
     */
    public final float computeFitScale() {
        checkPrepared();
        final float lineHeight = this.fontMetrics.descent + this.fontMetrics.leading - this.fontMetrics.ascent;
        float widthSum = 0.0f;
        for (int i = 0; i < this.text.length(); ++i) {
            if (this.text.charAt(i) == '\n') {
                widthSum = this.bounds.width() + widthSum;
            }else {
                widthSum += this.charWidths[i];
            }
        }
        if (widthSum == 0.0f) {
            // Text with no width returns how many lines fit in the height.
            return this.bounds.height() / lineHeight;
        }
        final BigDecimal heightNeeded = BigDecimal.valueOf((double) widthSum * lineHeight);
        final float width = this.bounds.width();
        final BigDecimal availableArea = BigDecimal.valueOf(this.bounds.height() * width);
        return (float)Math.sqrt(availableArea.divide(heightNeeded, 10, RoundingMode.HALF_UP).floatValue());
    }

    public final void hitTestPosition(final float pxInScene, final float pyInScene, final float[] result) {
        synchronized (this) {
            checkPrepared();
            synchronized (this) {
                final float lineHeight = this.getLineHeight();
                final int currentLine = (int)(Math.ceil((pyInScene - this.bounds.top) / lineHeight) - 1.0);
                checkPrepared();
                // Points above the first line or below the last one leave result unchanged.
                if (currentLine >= this.lineEnds.size() || currentLine < 0) {
                    return;
                }
                this.getLineRange(this.hitLineRange, currentLine);
                float offsetOnScene = this.bounds.left;
                float lastStartOnScene = 0.0f;
                int j = this.hitLineRange[0];
                // Starts at the largest int value, so the first boundary's distance is always
                // accepted.
                float currentMinDist = 2.1474836E9f;
                // Walks the character boundaries left to right and stops once the distance starts
                // to grow. With widths of 10 from x 0 and px 14, the distances are 14, 4, then 6,
                // so the break leaves j at start+2 and the result is boundary start+1 at x 10.
                while (true) {
                    // past the line end: the nearest position is the line end
                    if (j >= this.hitLineRange[1] + 1) {
                        j = -1;
                        break;
                    }
                    final float currentDist = Math.abs(offsetOnScene - pxInScene);
                    if (currentMinDist < currentDist) {
                        break;
                    }
                    // The last line's end can equal charWidths.length, and there the offset stops
                    // advancing.
                    final float nextOffset = this.charWidths.length > j ? this.charWidths[j] * this.zoom + offsetOnScene : offsetOnScene;
                    ++j;
                    lastStartOnScene = offsetOnScene;
                    offsetOnScene = nextOffset;
                    currentMinDist = currentDist;
                }
                // When every boundary is closer than the previous one, the caret goes to the line
                // end. On a line ending in a newline that is not the last line, it goes before the
                // newline: "ab\n" spanning 0 to 3 gives 2.
                if (j == -1) {
                    int endExcl = this.hitLineRange[1];
                    if (this.text.length() > endExcl - 1 && endExcl > 0 && this.text.charAt(endExcl - 1) == '\n') {
                        checkPrepared();
                        if (currentLine != this.lineEnds.size() - 1) {
                            --endExcl;
                        }
                    }
                    result[0] = (float)endExcl;
                } else {
                    result[0] = j - 1;
                }
                if (j == -1) {
                    lastStartOnScene = this.bounds.left + this.getLineWidth(currentLine);
                }
                result[1] = lastStartOnScene;
                // The caret top is the line top, truncated to an int.
                result[2] = (int)(this.bounds.top + lineHeight * currentLine);
                result[3] = (int)lineHeight;
                result[4] = (float)currentLine;
            }
        }
    }

    @Override
    public final void finalize() {
        this.timer.cancel();
    }

    /**
     * Fills result with the caret before charIndex: x is the sum of the zoomed widths from the
     * line start. result is left unchanged when no line is found.
     */
    public final void locateCharacter(final int charIndex, final float[] result) {
        checkPrepared();
        synchronized (this) {
            final int lineNum = this.getLineForOffset(charIndex);
            if (lineNum != -1) {
                checkPrepared();
                if (lineNum < this.lineEnds.size()) {
                    this.getLineRange(this.lineRange, lineNum);
                    final float lineHeight = this.getLineHeight();
                    result[0] = (float)charIndex;
                    final float left = bounds.left;
                    float startingWidth = 0.0f;
                    checkPrepared();
                    for (int i = this.lineRange[0]; i < charIndex; ++i) {
                        startingWidth += this.charWidths[i] * this.zoom;
                    }
                    result[1] = left + startingWidth;
                    result[2] = bounds.top + lineHeight * lineNum;
                    result[3] = lineHeight;
                    result[4] = (float)lineNum;
                }
            }
        }
    }

    /**
     * Writes the half-open range [start, end) of a line. Invalid lines throw rather than clamp.
     */
    public final void getLineRange(final int[] range, final int lineNum) {
        checkPrepared();
        if (range.length < 2) {
            throw new IllegalArgumentException("Array length must be >= 2");
        }
        if (lineNum < 0 || lineNum >= this.lineEnds.size()) {
            throw new IndexOutOfBoundsException("lineNum = " + lineNum);
        }
        range[0] = ((lineNum == 0) ? 0 : this.lineEnds.get(lineNum - 1));
        range[1] = this.lineEnds.get(lineNum);
    }

    /**
     * An offset equal to a line end matches the earlier line, so a caret at a soft wrap stays at
     * the end of that line. An offset right after a newline moves one line down, and an offset on
     * a newline stays on its line. Results are clamped to the last line, -1 is returned past all
     * lines, and 0 is returned when there are no lines.
     */
    public final int getLineForOffset(final int offset) {
        synchronized (this) {
            checkPrepared();
            if (this.lineEnds.size() == 0) {
                return 0;
            }
            Character previousChar = null;
            if (offset - 1 >= 0 && offset - 1 < this.text.length()) {
                previousChar = this.text.charAt(offset - 1);
            }
            Character currentChar = null;
            if (offset >= 0 && offset < this.text.length()) {
                currentChar = this.text.charAt(offset);
            }
            final boolean previousIsNewLine = previousChar != null && previousChar == '\n';
            final boolean currentIsNewLine = currentChar != null && currentChar == '\n';
            if (offset >= 0 && offset <= this.lineEnds.get(0)) {
                checkPrepared();
                return Math.min(previousIsNewLine ? 1 : 0, this.lineEnds.size() - 1);
            }
            int n;
            for (int i = 1; i < this.lineEnds.size(); ++i) {
                final int lastLineEnd = this.lineEnds.get(i - 1);
                final int currentLineEnd = this.lineEnds.get(i);
                if (lastLineEnd <= offset && currentLineEnd >= offset) {
                    n = i;
                    n = Math.max(0, previousIsNewLine ? (n + 1) : n);
                    checkPrepared();
                    return Math.min(n, this.lineEnds.size() - 1);
                }
            }
            n = -1;
            return n;
        }
    }

    /**
     * Height in scene units, so it includes zoom. layoutText instead multiplies the same metrics
     * by its scaling argument.
     */
    public final float getLineHeight() {
        checkPrepared();
        return (this.fontMetrics.descent + this.fontMetrics.leading - this.fontMetrics.ascent) * zoom;
    }

    /**
     * Sum of the zoomed widths of the line's characters. Newlines add nothing because their widths
     * were zeroed.
     */
    public final synchronized float getLineWidth(final int lineIndex) {
        this.getLineRange(this.scratchLineRange, lineIndex);
        final int lineStart = this.scratchLineRange[0];
        final int lineEnd = this.scratchLineRange[1];
        float measured = 0.0f;
        checkPrepared();
        for (int i = lineStart; i < lineEnd; ++i) {
            measured += this.charWidths[i] * this.zoom;
        }
        return measured;
    }

    /**
     * maxLineWidth and totalHeight were measured at textScale, so dividing by it and multiplying
     * by zoom gives the drawn size. A width of 150 at scale 1.5 with zoom 2 gives 200.
     */
    public final RectF getTextBounds() {
        synchronized (this) {
            this.checkPrepared();
            return new RectF(this.bounds.left, this.bounds.top, this.maxLineWidth / this.textScale * this.zoom + this.bounds.left, this.totalHeight / this.textScale * this.zoom + this.bounds.top);
        }
    }

    public final boolean isPrepared() {
        return charWidths != null;
    }

    /**
     * Compares the two carets' character indexes, not their lines, so it is true only for an empty
     * selection.
     */
    public final boolean isSameLine() {
        return (int)Math.min(startCaret[0], endCaret[0]) == (int)Math.max(startCaret[0], endCaret[0]);
    }

    /**
     * Updates the widest line before the caller resets lineWidth for the next line.
     */
    public final void addLineBreak(final int endIndex) {
        if (this.lineWidth > this.maxLineWidth) {
            this.maxLineWidth = this.lineWidth;
        }
        this.lastSpaceIndex = -1;
        this.lineStartIndex = endIndex;
        this.lineEnds.add(endIndex);
    }

    /**
     * Hit-tests a point lineHeightPx above the end caret, so positive values move up. For a
     * collapsed selection that was not started by a drag, the start follows, so the caret moves
     * instead of extending the selection.
     */
    public final void moveCursorVertically(final float lineHeightPx, final boolean fromDragBegin) {
        synchronized (this) {
            final boolean sameLine = this.isSameLine();
            this.hitTestPosition(this.endCaret[1], this.endCaret[2] - lineHeightPx, this.endCaret);
            if (sameLine && !fromDragBegin) {
                this.copyArray(this.endCaret, this.startCaret);
            }
            this.lastBlinkTime = Clock.now();
            this.caretVisible = true;
            this.owner.notifyChanged(false);
            this.setEditorSelection((int)this.startCaret[0], (int)this.endCaret[0]);
        }
    }

    /**
     * Maps editor selection indexes to caret geometry. Does nothing before the first layout.
     */
    public final void updateSelection(final int selStart, final int selEnd) {
        if (!this.isPrepared()) {
            return;
        }
        this.locateCharacter(selStart, this.selectionReversed ? this.endCaret : this.startCaret);
        this.locateCharacter(selEnd, this.selectionReversed ? this.startCaret : this.endCaret);
        this.lastBlinkTime = Clock.now();
        this.caretVisible = true;
        this.owner.notifyChanged(false);
    }

    /**
     * Collapses both carets to the touched character and mirrors that to the editor.
     */
    public final void dragSelectionTo(final ImagePoint point) {
        if (!this.isPrepared()) {
            return;
        }
        this.copyArray(this.startCaret, this.savedStartCaret);
        this.copyArray(this.endCaret, this.savedEndCaret);
        this.hitTestPosition(point.x, point.y, this.startCaret);
        this.copyArray(this.startCaret, this.endCaret);
        this.setEditorSelection((int)this.startCaret[0], (int)this.endCaret[0]);
    }

    /**
     * Orders the indexes, records whether they were swapped, and copies them to the EditText only
     * when its text is not empty. Exceptions from setSelection, such as an index beyond the text
     * length, are printed and swallowed.
     */
    public final void setEditorSelection(int start, int end) {
        synchronized(this) {
            if (start > end) {
                int tmp = start;
                start = end;
                end = tmp;
                this.selectionReversed = true;
            } else {
                this.selectionReversed = false;
            }
            try {
                final TextItem item = this.owner;
                final AppCompatEditText editText = item.editText;
                if (editText != null) {
                    if (start <= end && start >= 0 && editText.getText() != null && item.editText.getText().length() != 0) {
                        item.editText.setSelection(start, end);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adjusts the scale step by step until the layout fits. It stops when everything is placed,
     * the unused height is between 0 and half a line, and no short word was forced to break.
     */
    public final synchronized void fitText(final String text, final RectF layoutFrame, final Paint paint, final boolean updateWidths, final float[] result) {
        if (!(layoutFrame.width() <= 0 || layoutFrame.height() <= 0)) {
            // textScale != textScale is true only for NaN, which is reset to 1 along with
            // non-positive values.
            if (this.textScale != this.textScale || this.textScale <= 0.0f) {
                this.textScale = 1f;
            }
            float textScale = this.textScale;
            int iter = 0;
            boolean growing = false;
            boolean previousForbidWarn = false;
            int directionChanges = 0;
            // Step the scale up or down until the laid out text fits the frame
            while (true) {
                if (iter == 0) {
                    if (updateWidths) {
                        // The first pass can remeasure widths at scale 1, and the starting scale
                        // then comes from the area estimate.
                        layoutText(text, layoutFrame, paint, true, 1.0f, this.measureResult);
                    }
                    textScale = this.computeFitScale();
                }
                layoutText(text, layoutFrame, paint, false, textScale, this.measureResult);
                final float overflow = layoutFrame.height() - this.measureResult[2];
                // The step is 0.007 × (1 + length / 10000), kept between 0.001 and 0.05, times the
                // current scale. For 100 characters at scale 2 that is about 0.0141.
                final float minUnit = Math.max(Float.MIN_VALUE, Math.min(0.05f, Math.max(0.001f, (text.length() / 10000f + 1.0f) * 0.007f)) * textScale);
                // A mid-word break whose longest broken run is under 20 characters counts as not
                // fitting, so the scale shrinks.
                final boolean forbidWarn = this.measureResult[6] < 20 && this.measureResult[5] > 0;
                if (minUnit == 0.0f || overflow < this.measureResult[4] / 2.0f && overflow >= 0.0f && this.measureResult[1] < 1 && !forbidWarn) {
                    break;
                }
                // When all the text fits, the scale grows. After more than one change of
                // direction, or right after a forced-break pass, it stops at the current scale
                // instead.
                if (this.measureResult[1] <= 0 && !forbidWarn) {
                    if (directionChanges > 1 || previousForbidWarn) {
                        CompatUtils.logDebug("exit 3");
                        layoutText(text, layoutFrame, paint, false, textScale, this.measureResult);
                        break;
                    }
                    textScale += minUnit;
                    if (!growing) {
                        ++directionChanges;
                    }
                    growing = true;
                } else {
                    // Text that does not fit shrinks the scale.
                    textScale -= minUnit;
                    if (growing) {
                        ++directionChanges;
                    }
                    growing = false;
                }
                ++iter;
                // Stops once the scale or step is no longer positive, or the scale becomes
                // infinite.
                if (!(textScale > 0.0f) || !(minUnit > 0.0f) || textScale == Float.POSITIVE_INFINITY) {
                    break;
                }
                previousForbidWarn = forbidWarn;
            }
            result[0] = textScale;
            result[2] = iter;
            // Zoom is the smaller ratio of the frame to the layout's unscaled size. A 200 by 100
            // frame with a layout of 300 by 80 at scale 2 (150 by 40 unscaled) gives min(1.33,
            // 2.5) = 1.33.
            result[3] = Math.min(layoutFrame.width() / (this.measureResult[3] / textScale), layoutFrame.height() / (this.measureResult[2] / textScale));
            result[1] = paint.getTextSize() * result[3];
            return;
        }
        // An empty frame is laid out once at scale 1, and scale and zoom become 1 too.
        result[0] = 1f;
        result[3] = 1f;
        layoutText(text, layoutFrame, paint, updateWidths, 1f, this.measureResult);
    }

    /**
     * Greedy line breaking at the given scale. It replaces lineEnds, stores paint, bounds and
     * text, and writes a seven-slot summary into result.
     */
    public final void layoutText(final String originalText, final RectF bounds, final Paint paint, final boolean updateWidths, final float scaling, final int[] result) {
        this.lineEnds.clear();
        final String text = (originalText == null) ? "" : originalText;
        this.textPaint = paint;
        this.fontMetrics = paint.getFontMetricsInt();
        this.bounds = bounds;
        this.text = text;
        this.textScale = scaling;
        // Widths are only remeasured on request, so otherwise charWidths must already match this
        // text's length.
        if (updateWidths) {
            if (this.charWidths == null || this.charWidths.length != text.length()) {
                this.charWidths = new float[text.length()];
            }
            paint.getTextWidths(text, this.charWidths);
        }
        this.lineWidth = 0.0f;
        this.maxLineWidth = 0.0f;
        this.totalHeight = 0.0f;
        this.lastSpaceIndex = -1;
        this.lineStartIndex = 0;
        this.truncated = false;
        final float lineHeight = (this.fontMetrics.descent + this.fontMetrics.leading - this.fontMetrics.ascent) * scaling;
        // Line capacity is floor(height / line height). Reaching it stops layout and marks the
        // text as truncated.
        final int maxLines = (int) (bounds.height() / lineHeight);
        final float maxWidth = bounds.width();
        int longestWordBreak = 0;
        int wordBreaks = 0;
        int i;
        float currentWidth;
        for (i = 0, currentWidth = 0; i < this.charWidths.length; ++i) {
            final char currentChar = text.charAt(i);
            final float charWidth = this.charWidths[i] * scaling;
            this.lineWidth += charWidth;
            currentWidth += charWidth;
            if (currentChar == '\n') {
                // A newline's width is zeroed so later line widths and caret positions ignore it.
                // The line ends after the newline.
                this.charWidths[i] = 0.0f;
                this.addLineBreak(i + 1);
                this.lineWidth = 0.0f;
                if (this.lineEnds.size() >= maxLines) {
                    this.truncated = true;
                    break;
                }
                currentWidth =0.0f;
            } else {
                if (this.lineWidth > maxWidth) {
                    // The character that overflowed is laid out again on the next line, so its
                    // width leaves this one.
                    this.lineWidth -= charWidth;
                    currentWidth -= charWidth;
                    // With no space on the line, the line breaks right before this character and
                    // the break counts as forced. At width 50 with characters 10 wide, "abcdefg"
                    // breaks after 5 characters, recording one forced break of length 5.
                    if (this.lastSpaceIndex == -1) {
                        longestWordBreak = Math.max(longestWordBreak, i - this.lineStartIndex);
                        this.addLineBreak(i);
                        ++wordBreaks;
                        this.lineWidth = 0.0f;
                    }else {
                        // currentWidth holds the width of the word after the last space, which
                        // moves to the next line. What remains, up to and including the space,
                        // counts toward maxLineWidth.
                        this.lineWidth -= currentWidth;
                        this.addLineBreak(this.lastSpaceIndex + 1);
                        this.lineWidth = currentWidth;
                    }
                    // the current character starts the next line
                    i--;
                    currentWidth = 0.0f;
                }else if (currentChar == ' ') {
                    // The width counter restarts so it measures only the word after this space.
                    this.lastSpaceIndex = i;
                    currentWidth =0.0f;
                }
                if (this.lineEnds.size() >= maxLines) {
                    this.truncated = true;
                    break;
                }
            }
        }
        // The final line has no break, so its width is checked here.
        if (this.lineWidth > this.maxLineWidth) {
            this.maxLineWidth = this.lineWidth;
        }
        if (!this.truncated) {
            this.lineEnds.add(text.length());
        }
        if (result != null && result.length > 0) {
            // i is the number of characters placed. fitText treats any remaining characters, in
            // slot 1, as not fitting.
            result[0] = i;
            result[1] = text.length() - i;
            // Height is lines times the scaled line height, truncated to an int.
            final int height = result[2] = (int)(this.lineEnds.size() * lineHeight);
            result[3] = (int)this.maxLineWidth;
            result[4] = (int)lineHeight;
            result[5] = wordBreaks;
            result[6] = longestWordBreak;
            this.totalHeight = height;
        }
    }
}
