/*
 * Opens a new sheet in MainActivity2 under Robolectric and works the editor's pen controls by
 * clicks and synthetic touches: the tool strip, the swatch list held by penController, the colour
 * picker popup, the pen style popup and the stroke width slider. start fills the editor, b and
 * view fields, so it must run before any helper. Calling it again swaps them for a fresh activity
 * that loads the saved pen. Strokes are drawn with drag and checked either through each element's
 * JSON style or through pixels read from render.
 */
package app.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.editor.LineElement;
import app.sheet.SheetFragment;
import app.sheet.SheetFragment2;
import app.sheet.SheetScreensTest;
import app.ui.binding.MainBinding;
import app.ui.gallery.SwatchItem;

import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.material.slider.Slider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Pens from MainActivity2: the editor's tool strip, swatches, colour picker and width slider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenControllerTest {
    /**
     * Set by start and replaced by each later call; every helper reads these three.
     */
    private SheetFragment editor;
    private MainBinding b;
    private SheetOfPaperView view;

    /** The app as launched (a fresh install at first), with the paid feature on (the strokes entry); a new sheet. */
    private void start() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes the flag synchronously, so it is in place when the activity below reads
        // it.
        app.getSharedPreferences("shop", 0).edit().putBoolean("paid", true).commit();
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        idle();
        ((SheetFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet)).binding.fabExtended.performClick();
        idle();
        editor = (SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        b = editor.binding;
        view = b.sheetOfPaperView;
    }

    /**
     * Each round runs due main-looper tasks and moves the test clock by 30 ms, 300 ms in all, so
     * delayed posts complete without waiting in real time.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(30);
        }
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; the event is recycled after
        // dispatch, and any work it posted runs before returning.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten evenly spaced moves end exactly on the target; drag(40, 60, 280, 60) moves through x
        // = 64, 88, and so on up to 280.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static View entry(RecyclerView list, int position) {
        // The holder must already be laid out, or findViewHolderForAdapterPosition returns null
        // and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon);
    }

    /** The tool strip (expanded first): 0 strokes, 1 erasers, 2 pages. */
    private void tool(int position) {
        // Clicking the card first expands the strip, so the entries exist to be clicked.
        b.indentCardLayoutImage.performClick();
        idle();
        entry(b.cardList, position).performClick();
        idle();
    }

    private void swatch(int position) {
        entry(b.pagePreviewList, position).performClick();
        idle();
    }

    /** The strokes entry opens the pen styles and the width slider; style (if any) is tapped, the finger slides to fraction f. */
    private Slider slideTo(float f, int style) {
        tool(0);
        PopupWindow styles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Five style entries, one for each style the first test walks through.
        assertEquals(5, ((ViewGroup) styles.getContentView()).getChildCount());
        // A negative style leaves the current pen style unchanged.
        if (style >= 0) ((ViewGroup) styles.getContentView()).getChildAt(style).performClick();
        idle();
        Slider slider = b.strokeWidthSlider;
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The down lands at fraction f of the slider's width, at mid-height; callers read the
        // resulting value from the returned slider instead of computing it.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * f, slider.getHeight() / 2f);
        assertEquals(View.VISIBLE, b.penDemoView.getVisibility()); // the demo shows the pen while the finger is down
        // The demo must draw with the same pen type as the sheet.
        assertEquals(view.getPen().getTypeId(), b.penDemoView.penPainter.getTypeId());
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * f, slider.getHeight() / 2f);
        return slider;
    }

    @Test
    public void aNewInstallPicksAColourThatReachesTheStrokeAndStaysAfterARestart() throws Exception {
        start();
        // Three strip entries with the paid flag on.
        assertEquals(3, b.cardList.getAdapter().getItemCount());
        // the pen entry: the swatch of the pen's colour, then the eraser
        tool(1);
        // Saves a screenshot of the editor for inspection; nothing is asserted on it.
        SheetScreensTest.png(editor.requireActivity(), "target/pens.png");
        int first = view.getPen().color;
        assertEquals(2, editor.penController.items.size());
        assertEquals(first, ((SwatchItem) editor.penController.items.get(0)).color);
        // a long press on it opens the picker; a touch on its field, then OK changes the pen's colour
        entry(b.pagePreviewList, 0).performLongClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        View picker = content.getChildAt(0);
        // A touch two thirds across the colour field at mid-height must pick a colour other than
        // the pen's first; child 1 confirms it.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() * 2 / 3f, picker.getHeight() / 2f);
        content.getChildAt(1).performClick();
        idle();
        int picked = view.getPen().color;
        assertNotEquals(first, picked);

        String[] types = {"s", "f", "r", "d", "i"};
        for (int style = 0; style < types.length; style++) {
            // Fractions 0.2, 0.35, 0.5, 0.65 and 0.8 give each style a different width. Each
            // stroke goes on its own row, y = 60 to 300 in steps of 60, from x = 40 to 280.
            Slider slider = slideTo(0.2f + 0.15f * style, style);
            drag(40, 60 + 60 * style, 280, 60 + 60 * style);
            assertEquals(style + 1, view.getElementsCount());
            // Element i is the stroke drawn in round i; its JSON must carry the style letter, the
            // picked colour and the slider's width.
            JSONObject stroke = ((LineElement) view.sheet.elements.get(style)).style.toJson();
            assertEquals(types[style], stroke.getString("t"));
            assertEquals(picked, stroke.getInt("c"));
            assertEquals(slider.getValue(), (float) stroke.getDouble("s"), 0.01);
        }
        // Kept to compare with the pen the next editor loads.
        float width = view.getPen().width;

        // a restart: the new editor reads the kept pen
        start();
        // The last style used, index 4, is the one kept.
        assertEquals(types[4], view.getPen().getTypeId());
        assertEquals(picked, view.getPen().color);
        assertEquals(width, view.getPen().width, 0.01);
        assertEquals(2, editor.penController.items.size()); // the picked colour and the eraser
        assertEquals(picked, ((SwatchItem) editor.penController.items.get(0)).color);
    }

    private Bitmap render() throws InterruptedException {
        // The first draw starts rendering on another thread, and the loop waits up to 2 s of real
        // time while renderState reports it busy. idle then delivers the result, and the second
        // draw copies the finished image into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int i = 0; i < 100 && view.renderState.rendering.get(); i++) Thread.sleep(20);
        idle();
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theEraserRemovesAStroke() throws Exception {
        start();
        // A horizontal stroke whose midpoint is (160, 200), the pixel checked before and after
        // erasing.
        drag(60, 200, 260, 200);
        assertNotEquals(Color.WHITE, render().getPixel(160, 200));
        swatch(editor.penController.items.size() - 1); // the eraser
        // 0.9 of the slider makes a wide eraser, and -1 keeps the style popup's choice untouched.
        slideTo(0.9f, -1);
        // The eraser path starts and ends beyond the stroke, so the whole line is covered.
        drag(40, 200, 280, 200);
        assertEquals(Color.WHITE, render().getPixel(160, 200));
    }
}
