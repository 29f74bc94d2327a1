package app.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.R;
import app.background.SolidBackground;
import app.editor.LineElement;
import app.editor.RenderMode;
import app.editor.ToolMode;
import app.prefs.PreferencesAccess;
import app.slider.SliderControl;
import app.stroke.BaseStroke;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.material.slider.Slider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sheet.linefit.ArcFittingSmoother;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private SheetOfPaperView view;
    private PenController pens;
    private Slider slider;
    private SliderControl widths;

    /** The editor's parts as SheetFragment.onViewCreated sets them up (:180-361); the pen goes to the
     *  sheet the way PenListener.onPenChanged hands it on (PenListener does not compile before issue 7). */
    private void start() {
        LinearLayout root = new LinearLayout(new ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light));
        root.setOrientation(LinearLayout.VERTICAL);
        view = new SheetOfPaperView(root.getContext(), null);
        slider = new Slider(root.getContext());
        GallalorRecyclerView list = new GallalorRecyclerView(root.getContext(), null);
        root.addView(view, new LinearLayout.LayoutParams(800, 600));
        root.addView(slider, new LinearLayout.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(800, 100));
        activity.setContentView(root);
        widths = new SliderControl(slider, view, null);
        view.setLineProcessor(new ArcFittingSmoother());
        view.setRenderMode(RenderMode.BITMAP);
        view.setSheetBackground(new SolidBackground(-1));
        view.setPen(PreferencesAccess.loadPen(activity, view.getPen()));
        PenChangeListener editor = new PenChangeListener() {
            public void onDemoPenShown(BaseStroke pen) {}
            public void applyPenToDemo(BaseStroke pen) {}
            public void onPenChanged(BaseStroke pen) { view.setPen(PreferencesAccess.adjustPen(activity, pen)); }
        };
        pens = new PenController(list, view, activity, () -> {}, () -> {}, editor);
        idle();
        view.setMode(ToolMode.EDIT);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private void clickSwatch(int position) {
        pens.list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon).performClick();
        idle();
    }

    /** The finger slides the width slider to x (of 800). */
    private void slideTo(float x) {
        widths.show();
        idle();
        touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f);
    }

    private Bitmap render() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int i = 0; i < 100 && view.renderState.rendering.get(); i++) Thread.sleep(20);
        idle();
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void styleColourAndWidthReachTheStrokeAndStayAfterARestart() throws Exception {
        start();
        // the colour picker: a touch on its field, then OK keeps the colour among the swatches
        PopupWindow popup = pens.showColorPicker(Color.BLACK);
        idle();
        ViewGroup content = (ViewGroup) popup.getContentView();
        View picker = content.getChildAt(0);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() * 2 / 3f, picker.getHeight() / 2f);
        content.getChildAt(1).performClick();
        idle();
        assertEquals(2, pens.items.size()); // the picked colour and the eraser
        int picked = view.getPen().color;
        assertNotEquals(Color.BLACK, picked);
        assertTrue(activity.getSharedPreferences("COLORS", 0).contains(String.format("#%08X", picked)));

        String[] types = {"s", "f", "r", "d", "i"};
        for (int style = 0; style < types.length; style++) {
            pens.selectStyle(style);
            clickSwatch(0);
            slideTo(100 + 100 * style);
            drag(100, 50 + 100 * style, 700, 50 + 100 * style);
            JSONObject stroke = ((LineElement) view.sheet.elements.get(style)).style.toJson();
            assertEquals(types[style], stroke.getString("t"));
            assertEquals(picked, stroke.getInt("c"));
            assertEquals(slider.getValue(), (float) stroke.getDouble("s"), 0.01);
        }
        float width = view.getPen().width;
        assertEquals(slider.getValueTo() * 5 / 8, width, 8); // x 500 of 800, less the slider's padding

        // a restart: a new editor reads the kept pen
        start();
        assertEquals(types[4], view.getPen().getTypeId());
        assertEquals(picked, view.getPen().color);
        assertEquals(width, view.getPen().width, 0.01);
    }

    @Test
    public void theEraserRemovesAStroke() throws Exception {
        start();
        drag(200, 300, 600, 300);
        assertNotEquals(Color.WHITE, render().getPixel(400, 300));
        clickSwatch(pens.items.size() - 1); // the eraser
        slideTo(700);
        drag(150, 300, 650, 300);
        assertEquals(Color.WHITE, render().getPixel(400, 300));
    }
}
