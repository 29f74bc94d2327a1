/*
 * Robolectric end-to-end tests of image export from the editor. openOverlay starts the main
 * activity, creates a new sheet, draws two horizontal strokes and opens the export overlay. Each
 * test then taps the save card, once to open the panel and again to write, and inspects what
 * reached the fake media store: MIME type, path, pixel size from computeExportSize, and the
 * strokes in the decoded image. Other tests cover margins, the pre-API-29 file path with its scan
 * broadcast, an interstitial before writing, and options restored in the next editor. Background
 * work is awaited by stepping the main looper while sleeping.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.sheet.SheetScreensTest.sleep;
import static app.sheet.SheetScreensTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.ads.ConsentManager;
import app.sheet.SheetFragment;
import app.sheet.SheetFragment2;
import app.sheet.SheetScreensTest;
import app.ui.binding.MainBinding;
import app.ui.binding.SettingsBinding;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Export from the editor: a new sheet from the launcher, strokes, then the fullscreen card opens the overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h760dp")
public class ExportControllerTest {
    /** The system's media store: each inserted row is a file. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance and the test share them; setUp clears both, and
         * index i of rows matches index i of files.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Named by the row count before this insert, so the first row writes to media0.
            File file = new File(getContext().getCacheDir(), "media" + rows.size());
            rows.add(values);
            files.add(file);
            // Row ids start at 1: the first insert returns id 1.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            // Opening an output stream on the returned row writes into that row's file, which
            // export() reads back.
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

    private MainActivity2 activity;
    private SheetOfPaperView sheetView;

    @Before
    public void setUp() {
        // The consent singleton outlives each test; the interstitial test sets this to true.
        ConsentManager.INSTANCE.formShown = false;
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.files.clear();
        // Registered under the "media" authority, so inserts aimed at the media store land here.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Runs the main looper while background threads (list, saves) finish. */
    private static void settle() {
        // Twenty rounds of 100 ms looper time plus 20 ms real sleep: 2 s of scheduled main-thread
        // work, and time for other threads to post theirs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten moves at even steps: from 60 to 260 each step is 20 px.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** New sheet, two level strokes, the fullscreen card: the export overlay opens over the sheet. */
    private ExportController openOverlay() {
        activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        settle();
        ((SheetFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet)).binding.fabExtended.performClick();
        // The new sheet's editor replaces the launcher fragment in the same placeholder, hence the
        // second lookup with another type.
        settle();
        MainBinding editor = ((SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet)).binding;
        sheetView = editor.sheetOfPaperView;
        // Two level strokes 100 px apart give the image two dark bands in its centre column.
        stroke(sheetView, 60, 200, 260, 200);
        stroke(sheetView, 60, 300, 260, 300);
        editor.slideSelectableCard.performClick();
        settle();
        assertEquals(View.VISIBLE, editor.sheetExportOverlay.getVisibility());
        return editor.sheetExportOverlay.sheetExporter;
    }

    private Bitmap screen(String name) {
        return SheetScreensTest.png(activity, "target/" + name + ".png");
    }

    /** Taps the save card and waits for the written image. */
    private Bitmap export(ExportController controller, ContentValues[] row) throws Exception {
        // Counting rows first lets the assertions find the row this export adds.
        int before = MediaStoreProvider.rows.size();
        controller.overlayViews.cardSecondItemView.performClick();
        // Polls up to 200 times, each with 20 ms real and 600 ms looper time, until the controller
        // marks the export done.
        for (int i = 0; i < 200 && !controller.exportDone; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("export finished", controller.exportDone);
        // Exactly one new row per export.
        assertEquals(before + 1, MediaStoreProvider.rows.size());
        row[0] = MediaStoreProvider.rows.get(before);
        byte[] bytes = Files.readAllBytes(MediaStoreProvider.files.get(before).toPath());
        // Reads back the file the new row was written to and decodes it, JPEG or PNG alike.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The control lies wholly on the screen. */
    private void assertReachable(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int height = activity.getWindow().getDecorView().getHeight();
        // Fails when the view is hidden or cut off at the top or bottom of the window.
        assertTrue(view + " at y " + at[1], view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= height);
    }

    /** Both strokes: dark above and below the white middle of the image's centre column. */
    private static void assertStrokes(Bitmap image) {
        int x = image.getWidth() / 2;
        // The red channel alone separates white paper from dark ink; the middle pixel lies between
        // the strokes, so it must be near white.
        assertTrue(Color.red(image.getPixel(x, image.getHeight() / 2)) > 240);
        boolean top = false, bottom = false;
        for (int y = 0; y < image.getHeight(); y++) {
            boolean dark = Color.red(image.getPixel(x, y)) < 100;
            top |= dark && y < image.getHeight() / 2;
            bottom |= dark && y > image.getHeight() / 2;
        }
        assertTrue(top && bottom);
    }

    private void assertSize(int longSide, Bitmap image) {
        RectF frame = sheetView.getSelectedFrame();
        Size size = ExportController.computeExportSize(frame.width() / frame.height(), longSide);
        // Off by one pixel at most, allowing for rounding of the computed size.
        assertEquals(size.getWidth(), image.getWidth(), 1);
        assertEquals(size.getHeight(), image.getHeight(), 1);
    }

    /** Left and right ends of the dark pixels, as fractions of the width. */
    private static float[] darkExtent(Bitmap bitmap) {
        // Starting values are inverted, so a bitmap with no dark pixel yields left 1 and right 0.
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
    public void jpegThenPngFromTheEditorHaveTheChosenSizesAndTheStrokes() throws Exception {
        ExportController controller = openOverlay();
        SettingsBinding settings = controller.settingsViews;
        // The sheet shows through the overlay: shaded outside the frame, both strokes inside it.
        Bitmap open = screen("export-overlay");
        RectF frame = sheetView.getSelectedFrame();
        Matrix toScreen = new Matrix();
        // The inverse of the to-drawing matrix takes the frame into the view's pixels, and the
        // view's screen location then takes it into the captured screen's pixels.
        sheetView.getToDrawingCoordinatesMatrix().invert(toScreen);
        toScreen.mapRect(frame);
        int[] at = new int[2];
        sheetView.getLocationOnScreen(at);
        frame.offset(at[0], at[1]);
        int x = (int) frame.centerX(), runs = 0;
        for (int y = (int) frame.top + 1; y < frame.bottom - 1; y++) {
            // Counts starts of dark runs, where a dark pixel follows a light one; two strokes
            // inside the frame give 2.
            if (Color.red(open.getPixel(x, y)) < 100 && Color.red(open.getPixel(x, y - 1)) >= 100) runs++;
        }
        assertEquals(2, runs);
        int shade = Color.red(open.getPixel(x, (int) frame.top - 4));
        // Four pixels above the frame, red between 60 and 180 means shade: neither white paper nor
        // stroke.
        assertTrue("shade " + shade, shade > 60 && shade < 180);
        // A drag of the frame's right edge reaches the frame through the overlay.
        View window = activity.getWindow().getDecorView();
        // Sent to the window's decor view, so the touch must pass through the overlay to reach the
        // sheet.
        touch(window, MotionEvent.ACTION_DOWN, frame.right, frame.centerY());
        touch(window, MotionEvent.ACTION_MOVE, frame.right - 40, frame.centerY());
        touch(window, MotionEvent.ACTION_MOVE, frame.centerX() + 40, frame.centerY());
        touch(window, MotionEvent.ACTION_UP, frame.centerX() + 40, frame.centerY());
        settle();
        RectF dragged = sheetView.getSelectedFrame();
        // The right edge moved left to 40 px right of the centre, so the frame's width-to-height
        // ratio must drop below 0.8 of its original.
        assertTrue(dragged.width() / dragged.height() < 0.8f * frame.width() / frame.height());

        // The first tap on "Save image" opens the panel with its settings button on the screen; the
        // second writes the default format and size (JPEG, Full HD) for the dragged frame.
        controller.overlayViews.cardSecondItemView.performClick();
        settle();
        screen("export-panel");
        assertReachable(settings.brightnessWide);
        ContentValues[] row = new ContentValues[1];
        Bitmap jpeg = export(controller, row);
        assertEquals("image/jpeg", row[0].getAsString("mime_type"));
        assertEquals("Pictures/SheetOfPaper/exports/", row[0].getAsString("relative_path"));
        assertTrue(row[0].getAsString("_display_name").startsWith("sheet_"));
        // Full HD means a long side of 1920 px.
        assertSize(1920, jpeg);
        assertStrokes(jpeg);
        // The size spinner's label names the pixel size that was written.
        assertEquals("Full HD (" + jpeg.getWidth() + "x" + jpeg.getHeight() + ")", settings.spinnerLocale.getSelectedItem());

        // The options: PNG and HD, then the card writes a PNG of that size.
        settings.brightnessWide.performClick();
        settle();
        screen("export-options");
        View png = settings.getRoot().findViewById(R.id.renderModeOptionSecond);
        for (View option : new View[]{png, settings.spinnerLocale, settings.switchNotifyNewPage, settings.settingsVolumeSlider,
                settings.switchEnableSound, controller.overlayViews.cardSecondItemView}) {
            assertReachable(option);
        }
        // The second render-mode option gives PNG, and spinner entry 3 is the HD size, whose long
        // side is 1280 px.
        png.performClick();
        settings.spinnerLocale.setSelection(3);
        settle();
        Bitmap image = export(controller, row);
        assertEquals("image/png", row[0].getAsString("mime_type"));
        assertSize(1280, image);
        assertStrokes(image);
    }

    @Test
    public void marginsShrinkTheContentArea() throws Exception {
        ExportController controller = openOverlay();
        // This tap opens the panel; export() makes the second tap, writing the image without
        // margins.
        controller.overlayViews.cardSecondItemView.performClick();
        settle();
        ContentValues[] row = new ContentValues[1];
        float[] plain = darkExtent(export(controller, row));
        controller.settingsViews.brightnessWide.performClick();
        settle();
        controller.settingsViews.settingsVolumeSlider.setValue(10f);
        controller.settingsViews.switchNotifyNewPage.performClick();
        float[] margins = darkExtent(export(controller, row));
        RectF frame = sheetView.getSelectedFrame();
        // The expected pad is 10 percent of width plus height, halved: a 200 by 100 frame gets 15
        // px per side, so the content keeps 200/230, about 0.87, of the width.
        float pad = (frame.width() + frame.height()) * 0.1f / 2f;
        float share = frame.width() / (frame.width() + 2 * pad);
        // The dark span shrinks by that share within 0.03, and its left edge moves right.
        assertEquals(share, (margins[1] - margins[0]) / (plain[1] - plain[0]), 0.03f);
        assertTrue(margins[0] > plain[0]);
    }

    /** Below API 29 the image is a file under Pictures, and the media scanner is given that file. */
    @Test
    public void belowApi29TheScannerIsGivenTheWrittenFile() throws Exception {
        ExportController controller = openOverlay();
        controller.overlayViews.cardSecondItemView.performClick();
        settle();
        // As on a device, the public Pictures folder lies in the external storage the file provider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The file provider keeps the roots it read first, which may be an earlier test's storage.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // SDK_INT is forced to 28 for this export only and restored in finally, so a failure
        // cannot leave the false level to later tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            controller.overlayViews.cardSecondItemView.performClick();
            for (int i = 0; i < 200 && !controller.exportDone; i++) {
                sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue("export finished", controller.exportDone);
        // No media store row: below API 29 the image is written as a file.
        assertTrue(MediaStoreProvider.rows.isEmpty());
        Intent scan = null;
        // If several scan broadcasts were sent, the last one wins.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(intent.getAction())) scan = intent;
        }
        assertEquals("file", scan.getData().getScheme());
        File image = new File(scan.getData().getPath());
        // JPEG is the default format, hence the .jpg suffix; a non-empty file shows that the image
        // was written.
        assertTrue(image.getPath(), image.getPath().endsWith(".jpg") && image.length() > 0);
    }

    @Test
    public void anInterstitialShowsFirstWhenAdsAreOn() throws Exception {
        ExportController controller = openOverlay();
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        ConsentManager.INSTANCE.formShown = true;
        // This ad records the content callback and shows nothing, so the test decides when it is
        // dismissed.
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
        settle();
        controller.overlayViews.cardSecondItemView.performClick();
        settle();
        // The ad is used up, and no image is written while it is open.
        assertNull(ConsentManager.INSTANCE.interstitialAd);
        assertTrue(MediaStoreProvider.rows.isEmpty());
        // Dismissing the ad lets the export go on; rows are polled for up to 200 rounds of 20 ms.
        callback[0].onAdDismissedFullScreenContent();
        for (int i = 0; i < 200 && MediaStoreProvider.rows.isEmpty(); i++) sleep(20);
        assertEquals(1, MediaStoreProvider.rows.size());
    }

    @Test
    public void optionsAreRestoredInTheNextEditor() {
        ExportController controller = openOverlay();
        controller.overlayViews.cardSecondItemView.performClick();
        settle();
        controller.settingsViews.brightnessWide.performClick();
        settle();
        SettingsBinding settings = controller.settingsViews;
        settings.getRoot().findViewById(R.id.renderModeOptionThird).performClick();
        settings.spinnerLocale.setSelection(1);
        settings.settingsVolumeSlider.setValue(12f);
        // One click toggles each switch; the next editor must show the toggled states.
        settings.switchNotifyNewPage.performClick();
        settings.switchEnableSound.performClick();
        // Settling lets the chosen options be stored before a new activity opens.
        settle();

        SettingsBinding again = openOverlay().settingsViews;
        assertEquals(R.id.renderModeOptionThird, again.renderModeRadioGroup.getCheckedRadioButtonId());
        assertEquals(1, again.spinnerLocale.getSelectedItemPosition());
        assertEquals(12f, again.settingsVolumeSlider.getValue(), 0f);
        // The caption shows the slider value as a percentage.
        assertEquals("12%", again.settingsRenderModeCaption.getText().toString());
        assertTrue(again.switchNotifyNewPage.isChecked());
        assertFalse(again.switchEnableSound.isChecked());
    }
}
