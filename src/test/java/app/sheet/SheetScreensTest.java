package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.saving.SheetRepository;
import app.editor.LineElement;
import app.stroke.PlainStroke;
import app.ui.binding.MainContentBinding;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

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
    private final SheetRepository repository = SheetRepository.getInstance(RuntimeEnvironment.getApplication());

    private File savedSheet(String name, float y) {
        SheetFile sheet = SheetFile.fromString(name);
        repository.sheetsDir.mkdirs();
        sheet.file = new File(repository.sheetsDir, name + ".sheet");
        sleep(2);
        sheet.setObject(new LineElement(new RandomLine(new ImagePoint[]{new ImagePoint(0, y), new ImagePoint(90, y + 40), new ImagePoint(200, y)}), new PlainStroke()), null);
        sheet.save();
        sleep(5);
        return sheet.file;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while background threads (list, thumbnails, saves) finish. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SheetFragment2 list(MainActivity2 activity) {
        return (SheetFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
    }

    private static View card(MainContentBinding b, int i) {
        return b.recyclerList.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void listShowsThumbnailsSelectsSharesAndDeletesAfterAsking() {
        File first = savedSheet("first", 0);
        File second = savedSheet("second", 100);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        settle();
        MainContentBinding b = list(activity).binding;
        assertEquals(2, b.recyclerList.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = card(b, i).findViewById(R.id.image_first);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        }

        // A long press starts the selection; a tap then adds the other sheet.
        card(b, 0).performLongClick();
        settle();
        assertTrue(list(activity).selectionMode);
        assertEquals(View.VISIBLE, b.linearFooter.getVisibility());
        card(b, 1).performClick();
        settle();
        assertEquals(2, list(activity).getSelectedItems().size());

        b.cardSide.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        for (Uri uri : streams) assertEquals("com.gallalor.sheetofpaper.fileprovider", uri.getAuthority());
        settle();
        assertFalse(list(activity).selectionMode);

        // Delete asks first; only the positive button deletes.
        card(b, 1).performLongClick();
        settle();
        b.cardExtra.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(first.exists() && second.exists());
        dialog.findViewById(0x7f090140).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(1, b.recyclerList.getAdapter().getItemCount());
        assertTrue(first.exists() != second.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real decoder: the text is no image
    public void fileThatIsNoImageShowsItsMessageOnTheProgressCardUntilItsDelay() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("hello, no image");
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, view).setup().get();
        settle();
        View card = activity.binding.cardProgress;
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(activity.getString(R.string.image_load_failed), ((TextView) activity.binding.textProgress).getText().toString());
        assertEquals(View.VISIBLE, activity.binding.imageProgress.getVisibility());
        sleep(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, card.getVisibility());
    }
}
