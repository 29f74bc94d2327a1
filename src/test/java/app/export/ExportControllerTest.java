package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ads.ConsentManager;
import app.background.SolidBackground;
import app.editor.RenderMode;
import app.editor.ToolMode;
import app.ui.binding.CardItemBinding;
import app.ui.binding.SettingsBinding;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sheet.linefit.ArcFittingSmoother;

/** The export overlay and its controller on a drawn sheet, joined the way the editor joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportControllerTest {
    /** The system's media store: each inserted row is a file. */
    public static final class MediaStoreProvider extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(getContext().getCacheDir(), "media" + rows.size());
            rows.add(values);
            files.add(file);
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity activity;
    private FrameLayout root;
    private SheetOfPaperView sheetView;

    @Before
    public void setUp() {
        ConsentManager.INSTANCE.formShown = false;
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.files.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        sheetView = new SheetOfPaperView(activity, null);
        root.addView(sheetView, new FrameLayout.LayoutParams(800, 600));
        activity.setContentView(root);
        // as SheetOfPaperViewTest (SheetFragment.java:220-267)
        sheetView.setLineProcessor(new ArcFittingSmoother());
        sheetView.setRenderMode(RenderMode.BITMAP);
        sheetView.setSheetBackground(new SolidBackground(-1));
        idle(Duration.ZERO);
        sheetView.setMode(ToolMode.EDIT);
        stroke(200, 200, 600, 200);
        stroke(200, 400, 600, 400);
        // fullscreen shows the export frame (MainScreenRunnable.java:186-190)
        sheetView.setModeAnimated(ToolMode.FRAME_SELECTION, 300L);
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        sheetView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            sheetView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        sheetView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(Duration.ZERO);
    }

    /** A new overlay opened as SheetRunnable kind 0 opens it (SheetRunnable.java:54-77). */
    private SheetExportOverlayView openOverlay() {
        SheetExportOverlayView overlay = new SheetExportOverlayView(activity, null);
        root.addView(overlay, new FrameLayout.LayoutParams(800, 600));
        overlay.sheetExporter = new ExportController(overlay, overlay.binding.includedItem, sheetView);
        overlay.activity = activity;
        sheetView.setMinZoom(0.0001f);
        overlay.binding.cardSecond.setVisibility(4);
        overlay.sheetExporter.applyExportState(false, false, false, false, false, 0L);
        overlay.exporting = false;
        idle(Duration.ofSeconds(1));
        return overlay;
    }

    /** Taps the export card (the first tap opens the panel) and waits for the written image. */
    private Bitmap export(ExportController controller, ContentValues[] row) throws Exception {
        int before = MediaStoreProvider.rows.size();
        CardItemBinding views = controller.overlayViews;
        if (!controller.exportVisible) {
            views.cardSecondItemView.performClick();
            idle(Duration.ofSeconds(1));
        }
        views.cardSecondItemView.performClick();
        for (int i = 0; i < 200 && !controller.exportInProgress; i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(600));
        }
        assertTrue("export finished", controller.exportInProgress);
        assertEquals(before + 1, MediaStoreProvider.rows.size());
        row[0] = MediaStoreProvider.rows.get(before);
        byte[] bytes = Files.readAllBytes(MediaStoreProvider.files.get(before).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Left and right ends of the dark pixels in the middle rows, as fractions of the width. */
    private static float[] darkExtent(Bitmap bitmap) {
        float left = 1, right = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) {
                    left = Math.min(left, x / (float) bitmap.getWidth());
                    right = Math.max(right, x / (float) bitmap.getWidth());
                }
            }
        }
        return new float[]{left, right};
    }

    @Test
    public void pngAndJpegExportsHaveTheChosenSizeAndTheStrokes() throws Exception {
        ExportController controller = openOverlay().sheetExporter;
        SettingsBinding settings = controller.settingsViews;
        RectF frame = sheetView.getSelectedFrame();
        ContentValues[] row = new ContentValues[1];
        int[] formats = {R.id.renderModeOptionSecond, R.id.renderModeOptionFirst};
        String[] types = {"image/png", "image/jpeg"};
        for (int f = 0; f < 2; f++) {
            settings.renderModeRadioGroup.check(formats[f]);
            for (int resolution : new int[]{3, 4}) {
                settings.spinnerLocale.setSelection(resolution);
                idle(Duration.ofSeconds(1));
                Bitmap image = export(controller, row);
                assertEquals(types[f], row[0].getAsString("mime_type"));
                assertEquals("Pictures/SheetOfPaper/exports/", row[0].getAsString("relative_path"));
                assertTrue(row[0].getAsString("_display_name").startsWith("sheet_"));
                Size size = ExportController.computeExportSize(frame.width() / frame.height(), resolution == 3 ? 1280 : 960);
                assertEquals(size.getWidth(), image.getWidth(), 1);
                assertEquals(size.getHeight(), image.getHeight(), 1);
                // white sheet between the two strokes, dark strokes above and below it
                int x = image.getWidth() / 2;
                assertTrue(Color.red(image.getPixel(x, image.getHeight() / 2)) > 240);
                boolean top = false, bottom = false;
                for (int y = 0; y < image.getHeight(); y++) {
                    boolean dark = Color.red(image.getPixel(x, y)) < 100;
                    top |= dark && y < image.getHeight() / 2;
                    bottom |= dark && y > image.getHeight() / 2;
                }
                assertTrue(top && bottom);
                // the next export goes through the reset panel as a new opening does
                controller.applyExportState(false, false, false, false, false, 0L);
            }
        }
    }

    @Test
    public void marginsShrinkTheContentArea() throws Exception {
        ExportController controller = openOverlay().sheetExporter;
        ContentValues[] row = new ContentValues[1];
        float[] plain = darkExtent(export(controller, row));
        controller.applyExportState(false, false, false, false, false, 0L);
        controller.settingsViews.settingsVolumeSlider.setValue(10f);
        controller.settingsViews.switchNotifyNewPage.setChecked(true);
        float[] margins = darkExtent(export(controller, row));
        RectF frame = sheetView.getSelectedFrame();
        float pad = (frame.width() + frame.height()) * 0.1f / 2f;
        float share = frame.width() / (frame.width() + 2 * pad);
        assertEquals(share, (margins[1] - margins[0]) / (plain[1] - plain[0]), 0.03f);
        assertTrue(margins[0] > plain[0]);
    }

    @Test
    public void anInterstitialShowsFirstWhenAdsAreOn() throws Exception {
        ExportController controller = openOverlay().sheetExporter;
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        ConsentManager.INSTANCE.formShown = true;
        ConsentManager.INSTANCE.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
                callback[0] = fullScreenContentCallback;
            }

            @Override
            public void show(Activity activity) {
            }
        };
        controller.overlayViews.cardSecondItemView.performClick();
        idle(Duration.ofSeconds(1));
        controller.overlayViews.cardSecondItemView.performClick();
        idle(Duration.ofSeconds(1));
        assertNull(ConsentManager.INSTANCE.interstitialAd);
        assertTrue(MediaStoreProvider.rows.isEmpty());
        callback[0].onAdDismissedFullScreenContent();
        for (int i = 0; i < 200 && MediaStoreProvider.rows.isEmpty(); i++) Thread.sleep(20);
        assertEquals(1, MediaStoreProvider.rows.size());
    }

    @Test
    public void optionsAreRestoredWhenTheOverlayOpensAgain() {
        SettingsBinding settings = openOverlay().sheetExporter.settingsViews;
        settings.renderModeRadioGroup.check(R.id.renderModeOptionThird);
        settings.spinnerLocale.setSelection(1);
        settings.settingsVolumeSlider.setValue(12f);
        settings.switchNotifyNewPage.setChecked(true);
        settings.switchEnableSound.setChecked(false);
        idle(Duration.ofSeconds(1));

        SettingsBinding again = openOverlay().sheetExporter.settingsViews;
        assertEquals(R.id.renderModeOptionThird, again.renderModeRadioGroup.getCheckedRadioButtonId());
        assertEquals(1, again.spinnerLocale.getSelectedItemPosition());
        assertEquals(12f, again.settingsVolumeSlider.getValue(), 0f);
        assertEquals("12%", again.settingsRenderModeCaption.getText().toString());
        assertTrue(again.switchNotifyNewPage.isChecked());
        assertFalse(again.switchEnableSound.isChecked());
    }
}
