/*
 * Drives the launcher activity under Robolectric through its saved-sheets list and its editor. It
 * uses clicks, long clicks, key events and synthetic touch strokes, then checks the views, the
 * sheet files on disk and the scheduled save job. Sheet files are written into the repository's
 * directory before the activity is built, so the list finds them on its first load. Lists,
 * thumbnails and saves finish on background threads, so each action is followed by settle, which
 * alternately runs the main looper and sleeps. The fragment in the sheet placeholder is looked up
 * again after each screen change, since the list and the editor replace each other there.
 */
package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.FileOutputStream;
import androidx.recyclerview.widget.RecyclerView;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.material.card.MaterialCardView;
import app.ui.binding.MainBinding;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.CameraCoordinates;
import app.saving.SheetRepository;
import app.saving.SheetStoreTest;
import app.editor.LineElement;
import app.stroke.PlainStroke;
import app.ui.binding.MainContentBinding;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;
import com.gallalor.sheetofpaperview.saving.SavingEngine;

import geometry.ImagePoint;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sheet.SheetFile;

/** The two screens from the launcher, driven by clicks and touches. */
@RunWith(RobolectricTestRunner.class)
public class SheetScreensTest {
    /**
     * One instance serves the whole application; its sheetsDir is the directory savedSheet writes
     * into and the directory the delete check counts files in.
     */
    private final SheetRepository repository = SheetRepository.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Creates the directory if needed, saves a sheet holding one three-point line as name.sheet
     * there, and returns that file; the two sleeps put a few milliseconds of wall time around the
     * sheet's set-up and save.
     */
    private File savedSheet(String name, float y) {
        SheetFile sheet = SheetFile.fromString(name);
        repository.sheetsDir.mkdirs();
        sheet.file = new File(repository.sheetsDir, name + ".sheet");
        sleep(2);
        // The line runs through (0, y), (90, y + 40) and (200, y); for y = 100 that is a peak at
        // (90, 140), so the two saved sheets draw at different heights.
        sheet.setObject(new LineElement(new RandomLine(new ImagePoint[]{new ImagePoint(0, y), new ImagePoint(90, y + 40), new ImagePoint(200, y)}), new PlainStroke()), null);
        sheet.save();
        sleep(5);
        return sheet.file;
    }

    /**
     * Turns an interrupt into an AssertionError, so the test fails instead of going on, and
     * callers need not declare InterruptedException.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while background threads (list, thumbnails, saves) finish. */
    private static void settle() {
        // Twenty rounds of idle plus a 30 ms sleep give background work about 600 ms to post its
        // results; the last idle runs whatever was posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SheetFragment2 list(MainActivity2 activity) {
        // The cast throws ClassCastException when the editor, not the list, holds the placeholder.
        return (SheetFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
    }

    private static View card(MainContentBinding b, int i) {
        // findViewByPosition returns null for an item that is not laid out, so only cards on
        // screen can be used.
        return b.recyclerList.getLayoutManager().findViewByPosition(i);
    }

    /** Whether the two views' rectangles on the screen overlap. */
    public static boolean overlap(View one, View other) {
        int[] a = new int[2];
        int[] o = new int[2];
        one.getLocationOnScreen(a);
        other.getLocationOnScreen(o);
        // Strict comparisons, so rectangles that only share an edge do not overlap: with one at x
        // = 0 and width 100 and the other at x = 100, 100 < 100 is false and the result is false.
        return a[0] < o[0] + other.getWidth() && o[0] < a[0] + one.getWidth() && a[1] < o[1] + other.getHeight() && o[1] < a[1] + one.getHeight();
    }

    /** Draws the activity's screen and saves it as a PNG under the given path. */
    public static Bitmap png(android.app.Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(name)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A failed write fails the test; on success the drawn bitmap is also returned to the
            // caller.
            throw new AssertionError(e);
        }
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the list's PNGs
    public void listShowsThumbnailsSelectsSharesAndDeletesAfterAsking() {
        // Both files exist before the activity is built, so the list's first load shows them.
        File first = savedSheet("first", 0);
        File second = savedSheet("second", 100);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        settle();
        MainContentBinding b = list(activity).binding;
        assertEquals(2, b.recyclerList.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = card(b, i).findViewById(R.id.image_first);
            // The thumbnails are decoded bitmaps, so each of the two cards' image views holds a
            // BitmapDrawable once loading has finished.
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        }
        // Three rounds in the editor first (New sheet, a stroke, back): each return builds the
        // list's view anew, and that view gets the insets: the header shows over the list's top padding.
        for (int round = 0; round < 3; round++) {
            // The New sheet button opens the editor on a fresh sheet; the stroke's start moves
            // down by 50 px each round (200, 250, 300), and back returns to the list.
            list(activity).binding.fabExtended.performClick();
            settle();
            SheetFragment editor = (SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
            stroke(editor.binding.sheetOfPaperView, 100, 200 + 50 * round, 300, 300);
            activity.getOnBackPressedDispatcher().onBackPressed();
            settle();
        }
        b = list(activity).binding;
        // The two saved sheets plus the three made in the rounds give 5 items.
        assertEquals(5, b.recyclerList.getAdapter().getItemCount());
        assertEquals(list(activity).getPeekOffset(), b.recyclerList.getPaddingTop());
        assertEquals(0f, b.layoutContent.getTranslationY(), 0f);

        // A long press starts the selection; a tap then adds the other sheet.
        card(b, 0).performLongClick();
        settle();
        // The long press on card 0 turns on selection mode and shows the footer.
        assertTrue(list(activity).selectionMode);
        assertEquals(View.VISIBLE, b.linearFooter.getVisibility());
        card(b, 1).performClick();
        settle();
        // Card 0 from the long press plus card 1 from the tap give 2 selected items.
        assertEquals(2, list(activity).getSelectedItems().size());
        // The tool bar shows in the header beside the title; the New sheet button covers none of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The preceding second of looper time lets delayed work run, so the PNG and the overlap
        // checks see the header's settled layout.
        png(activity, "target/list-selection.png");
        // Fails if any of three pairs overlaps: New sheet button and extra card, container and
        // footer, bottom card and container.
        assertFalse(overlap(b.fabExtended, b.cardExtra) || overlap(b.linearContainer, b.linearFooter) || overlap(b.cardBottom, b.linearContainer));

        b.cardSide.performClick();
        // Sharing starts a chooser whose wrapped intent sends both selected sheets as content URIs
        // under the FileProvider authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        for (Uri uri : streams) assertEquals("com.gallalor.sheetofpaper.fileprovider", uri.getAuthority());
        settle();
        // Once the share has started, selection mode has ended.
        assertFalse(list(activity).selectionMode);

        // Delete asks first; only the positive button deletes.
        card(b, 1).performLongClick();
        settle();
        // A long press on card 1 selected only that sheet, so the extra card's delete asks about a
        // single item.
        b.cardExtra.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // All five files are still on disk while the dialog is open: asking alone deletes nothing.
        assertEquals(5, repository.sheetsDir.list((dir, name) -> name.endsWith(".sheet")).length);
        dialog.findViewById(0x7f090140).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(4, b.recyclerList.getAdapter().getItemCount());
        assertEquals(4, repository.sheetsDir.list((dir, name) -> name.endsWith(".sheet")).length);
        // Card 1 was one of the sheets made in the editor rounds, so both files written at the
        // start survive; one item and one file are gone.
        assertTrue(first.exists() && second.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real decoder: the text is no image
    public void fileThatIsNoImageShowsItsMessageOnTheProgressCardUntilItsDelay() throws Exception {
        // A plain text file in the cache, opened with ACTION_VIEW through a file URI, so decoding
        // it as an image fails.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("hello, no image");
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, view).setup().get();
        settle();
        View card = activity.binding.cardProgress;
        assertEquals(View.VISIBLE, card.getVisibility());
        // The progress card shows the failure string and keeps its image visible.
        assertEquals(activity.getString(R.string.image_load_failed), ((TextView) activity.binding.textProgress).getText().toString());
        assertEquals(View.VISIBLE, activity.binding.imageProgress.getVisibility());
        // Waits 3.2 s of wall time and then runs 0.5 s of main-looper time; after both, the card
        // is gone.
        sleep(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, card.getVisibility());
    }

    public static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now; it is recycled after
        // dispatch, and the idle runs work the touch posted to the main looper.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // A down, ten moves and an up; each move lies on the straight segment plus a bulge of
        // 60·t·(1−t) px, at most 15 px at t = 0.5. For stroke(100, 200, 300, 300) the middle move
        // is at (200, 265), and the tenth (t = 1) lands exactly on the end point.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            float t = i / 10f;
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t + 60 * t * (1 - t));
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** The drawer slides as frames are drawn (its computeScroll), which Robolectric does not do. */
    private static void slide(View drawer) {
        // Thirty steps of 20 ms give 600 ms of looper time, with computeScroll called by hand
        // after each so the drawer's scroll advances.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the editor's PNG: every control of its top row shows a shape or a word
    public void newSheetIsDrawnOnAndBackSavesItToTheList() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        settle();
        // The New sheet button on an empty list opens the editor on a new sheet.
        list(activity).binding.fabExtended.performClick();
        settle();
        SheetFragment editor = (SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        // Strokes are only drawn once the editor's saver reports ready.
        assertTrue(editor.sheetSaver.isReady());
        MainBinding b = editor.binding;
        SheetOfPaperView sheet = b.sheetOfPaperView;
        stroke(sheet, 100, 200, 300, 300);
        stroke(sheet, 100, 400, 350, 380);
        settle();
        // Each stroke adds one element.
        assertEquals(2, sheet.getElementsCount());

        png(activity, "target/editor.png");
        // The tool card and the tool bar show the shapes their tags name.
        assertEquals(b.backImage.getTag(), shadowOf(b.backImage.getDrawable()).getCreatedFromResId());
        assertEquals(b.indentCardLayoutImage.getTag(), shadowOf(b.indentCardLayoutImage.getDrawable()).getCreatedFromResId());
        // Undo, redo and fullscreen carry a word that fits in their card.
        MaterialCardView[] cards = {b.scaleCard, b.paperUndo, b.slideSelectableCard};
        int[] words = {R.string.editor_undo, R.string.editor_redo, R.string.editor_fullscreen};
        for (int i = 0; i < cards.length; i++) {
            // Each card's first child is the TextView with its word; the word must be shown and
            // fit within the card's width and height.
            TextView word = (TextView) cards[i].getChildAt(0);
            assertEquals(activity.getString(words[i]), word.getText().toString());
            assertTrue(word.isShown() && word.getWidth() <= cards[i].getWidth() && word.getHeight() <= cards[i].getHeight());
        }
        // Undo can act and redo cannot: their fills tell it apart, and the sheet's white.
        int undo = b.scaleCard.getCardBackgroundColor().getColorForState(b.scaleCard.getDrawableState(), 0);
        int redo = b.paperUndo.getCardBackgroundColor().getColorForState(b.paperUndo.getDrawableState(), 0);
        assertNotEquals(undo, redo);
        assertNotEquals(-1, undo);
        assertNotEquals(-1, redo);


        // Undo (mode 1 hides the last stroke), redo (mode 2 shows it again), locate drawing.
        b.scaleCard.performClick();
        // Undo on two strokes leaves one visible.
        assertEquals(1, sheet.getSheet().getVisibleCount());
        b.paperUndo.performClick();
        assertEquals(2, sheet.getSheet().getVisibleCount());
        // Keys reach the sheet through the activity: Ctrl+Z undoes, Ctrl+Y redoes.
        for (int code : new int[]{KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_Y}) {
            // Only the key-down carries the Ctrl meta state; Z brings the visible count to 1 and Y
            // back to 2.
            activity.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, KeyEvent.META_CTRL_ON));
            activity.onKeyUp(code, new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, 0));
            assertEquals(code == KeyEvent.KEYCODE_Z ? 1 : 2, sheet.getSheet().getVisibleCount());
        }
        // eraserCard changes the zoom over a second of looper time; the 0.001 tolerance ignores
        // rounding.
        float zoom = sheet.getZoom();
        b.eraserCard.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(zoom, sheet.getZoom(), 0.001f);
        // Tool card (background image) and tool bar toggle their icons.
        b.backImage.performClick();
        // Each click on the background-image control swaps its tag between arrow_down and
        // arrow_up.
        assertEquals(R.drawable.arrow_down, b.backImage.getTag());
        b.backImage.performClick();
        assertEquals(R.drawable.arrow_up, b.backImage.getTag());
        b.indentCardLayoutImage.performClick();
        settle();
        assertEquals(R.drawable.ic_expand_less, b.indentCardLayoutImage.getTag());
        // The last action of the expanded bar (images) opens the drawer and collapses the bar.
        RecyclerView actions = b.cardList;
        // findViewHolderForAdapterPosition returns null for a position not laid out, so the bar's
        // last action must be on screen.
        actions.findViewHolderForAdapterPosition(actions.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.icon).performClick();
        slide(b.drawerLayout);
        assertTrue(b.drawerLayout.isDrawerOpen(b.imageExplorer));
        // While the drawer is open the tool bar's tag is ic_back; back closes the drawer before
        // anything else.
        assertEquals(R.drawable.ic_back, b.indentCardLayoutImage.getTag());
        activity.getOnBackPressedDispatcher().onBackPressed();
        slide(b.drawerLayout);
        assertFalse(b.drawerLayout.isDrawerOpen(b.imageExplorer));
        // Fullscreen hides the progress card; back leaves it.
        b.slideSelectableCard.performClick();
        settle();
        // Entering fullscreen sets the flag and hides the activity's main card.
        assertTrue(editor.fullscreen);
        assertEquals(View.GONE, activity.binding.cardMain.getVisibility());
        // Back in fullscreen only leaves fullscreen; the editor stays.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(editor.fullscreen);

        // Undone once, then left: back saves it and returns to the list.
        b.scaleCard.performClick();
        // Elements and camera are taken after one undo, to compare with the reopened sheet.
        String elements = sheet.getSheet().elements.toString();
        CameraCoordinates camera = sheet.getCameraCoordinates();
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet) instanceof SheetFragment2);
        // Back saves the new sheet and shows the list with it as its only item.
        assertEquals(1, list(activity).binding.recyclerList.getAdapter().getItemCount());
        // The save job is scheduled with both strokes; run as JobScheduler would, it writes the file.
        android.app.job.JobInfo job = activity.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().get(0);
        // The pending save job's "actions" extra holds both strokes, the undone one included.
        assertEquals(2, job.getExtras().getStringArray("actions").length);
        SavingEngine engine = Robolectric.setupService(SavingEngine.class);
        engine.onStartJob(SheetStoreTest.jobParameters(job.getExtras()));
        // Polls up to 500 × 10 ms, 5 s in all, for the job to report finished.
        for (int i = 0; i < 500 && !shadowOf(engine).getIsJobFinished(); i++) sleep(10);

        // A tap on its card reopens it with the same elements, camera and undo level.
        card(list(activity).binding, 0).performClick();
        settle();
        // The tap replaces the list with the editor, so the fragment is looked up again.
        editor = (SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        assertTrue(editor.sheetSaver.isReady());
        sheet = editor.binding.sheetOfPaperView;
        assertEquals(elements, sheet.getSheet().elements.toString());
        // The reopened sheet keeps undo level 1 with one of its two strokes visible.
        assertEquals(1, sheet.getUndoLevel());
        assertEquals(1, sheet.getSheet().getVisibleCount());
        CameraCoordinates reopened = sheet.getCameraCoordinates();
        // Zoom must match within 0.001 and the camera position within half a pixel.
        assertEquals(camera.zoom, reopened.zoom, 0.001f);
        assertEquals(camera.x, reopened.x, 0.5f);
        assertEquals(camera.y, reopened.y, 0.5f);
    }
}
