/*
 * Checks under Robolectric how sheet files are stored and found again through SheetRepository. The
 * first test writes element caches and a header as the saving code would, then hands them to the
 * SavingEngine job service through hand-built JobParameters. It waits for the job, lists the
 * sheets with a DispatchTask and reopens the written file. The second test sends one sheet file to
 * MainActivity2 three times as an ACTION_VIEW intent and checks whether it is added, opened in the
 * editor or added again as a copy. Sheet and element ids come from the wall clock, so the tests
 * sleep between creations to keep them distinct.
 */
package app.saving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PersistableBundle;
import android.util.Pair;

import app.dispatch.DispatchTask;
import app.editor.CachedElement;
import app.editor.LineElement;
import app.sheet.SheetFragment;
import app.stroke.PlainStroke;

import com.gallalor.sheetofpaper.R;

import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;
import com.gallalor.sheetofpaperview.saving.SavingEngine;

import geometry.ImagePoint;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sheet.SheetFile;

@RunWith(RobolectricTestRunner.class)
public class SheetStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listing, findById, sheetsDir and the cache directories all go through this one repository.
     */
    private final SheetRepository repository = SheetRepository.getInstance(app);

    /** A new sheet as the editor makes it: named, attached to its file in the sheets dir, saved. */
    private SheetFile newSheet(String name) {
        SheetFile sheet = SheetFile.fromString(name);
        // The directory may not exist on a fresh run, so it is created before the file is attached
        // and saved.
        repository.sheetsDir.mkdirs();
        sheet.file = new File(repository.sheetsDir, name + ".sheet");
        sheet.save();
        return sheet;
    }

    /** Waits on the wall clock the ids are taken from (SystemClock.sleep only moves the test clock). */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static LineElement stroke(float y) {
        sleep(2); // element ids come from the (wall) clock
        // Three points from (0, y) through (90, y + 40) to (200, y); different y values keep two
        // strokes apart on the sheet.
        return new LineElement(new RandomLine(new ImagePoint[]{new ImagePoint(0, y), new ImagePoint(90, y + 40), new ImagePoint(200, y)}), new PlainStroke());
    }

    /** The job's parameters as JobScheduler hands them to the service (hidden constructor). */
    public static JobParameters jobParameters(PersistableBundle extras) throws Exception {
        // Starts from any constructor and keeps the one with the most parameters, so it follows
        // the constructor shape of whatever platform level Robolectric runs.
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (c.getParameterCount() > constructor.getParameterCount()) constructor = c;
        }
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        // int parameters get 0, booleans false and the PersistableBundle slot the extras;
        // parameters of any other type are left null.
        for (int i = 0; i < args.length; i++) {
            if (types[i] == int.class) args[i] = 0;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == PersistableBundle.class) args[i] = extras;
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    private ArrayList<SaveRequest> listed() {
        ArrayList<SaveRequest> out = new ArrayList<>();
        // run() executes the task on the test thread, so out is filled before it is returned; only
        // onSheetsLoaded matters here, so complete is left empty.
        new DispatchTask(repository, 26, new ImportCallback() {
            @Override
            public void onSheetsLoaded(ArrayList sheets) {
                out.addAll(sheets);
            }

            @Override
            public void complete(Pair<SaveRequest, Integer> result) {
            }
        }).run();
        return out;
    }

    @Test
    public void drawnSheetSavedByTheJobIsListedFirstAndReopensByIdWithElementsCameraAndUndoLevel() throws Exception {
        newSheet("older");
        // The 5 ms gap makes "drawn" newer than "older", which is why it is expected first in the
        // list.
        sleep(5);
        SheetFile sheet = newSheet("drawn");
        sheet.setObject(stroke(0), null);
        sheet.setObject(stroke(100), null);
        // These header fields are set before headerText is read into the extras, so the reopened
        // header must carry the same values.
        sheet.setHeaderField(5, System.currentTimeMillis());
        sheet.setHeaderField(7, "12.5");
        sheet.setHeaderField(8, "-3.0");
        sheet.setHeaderField(9, "2.0");
        sheet.setHeaderField(10, "1");
        // The created time is the sheet's id, used for the cache directory, the job extras and
        // findById.
        long id = sheet.getCreatedTime();

        // What SaveRunnable hands the job: one cache file per element and the header line.
        ArrayList<CachedElement> elements = sheet.getObjects();
        String[] actions = new String[elements.size()];
        for (int i = 0; i < actions.length; i++) {
            CachedElement element = elements.get(i);
            // Each element gets its own cache file under the sheet's id and is written there as
            // JSON; the job receives only the paths.
            element.cacheFile = repository.directories.cacheFileFor(id, element);
            element.saveToFile(element.toJson().toString());
            actions[i] = element.cacheFile.getAbsolutePath();
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putStringArray("actions", actions);
        extras.putString("params_line", sheet.headerText());
        extras.putLong("sheet_id", id);
        extras.putLong("version_id", sheet.getModifiedTime());
        extras.putString("dst_file", sheet.file.getAbsolutePath());
        // With delete_caches true the content directory must be empty after the job.
        extras.putBoolean("delete_caches", true);

        SavingEngine engine = Robolectric.setupService(SavingEngine.class);
        // true means the job keeps working on another thread; the loop then polls for up to 5 s of
        // real time until the job has finished.
        assertTrue(engine.onStartJob(jobParameters(extras)));
        for (int i = 0; i < 500 && !shadowOf(engine).getIsJobFinished(); i++) Thread.sleep(10);
        assertTrue(shadowOf(engine).getIsJobFinished());

        ArrayList<SaveRequest> list = listed();
        // Both sheets are listed, with the one created last first.
        assertEquals(2, list.size());
        assertEquals(id, list.get(0).sheetId);
        assertEquals("drawn", list.get(0).firstParam);

        SheetFile reopened = SheetFile.open(repository.findById(id).file, false, null);
        // Both valid and closed must hold for the file the job wrote.
        assertTrue(reopened.valid && reopened.closed);
        // Comparing the toString output checks element order and contents together.
        assertEquals(elements.toString(), reopened.getObjects().toString());
        assertEquals(sheet.headerText(), reopened.headerText());
        // the job cleared the element caches once the file was written
        assertEquals(0, new File(repository.directories.directoryFor(id), "content").list().length);
    }

    /** Runs the main looper while the intent's background task works, until the condition holds. */
    private static void until(java.util.function.BooleanSupplier condition) {
        // Up to 100 rounds of main-looper idling and 20 ms of wall time, about 2 s in all.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void viewIntentWithASheetAddsItOpensTheSameRevisionAndAddsAnotherRevisionAsACopy() throws Exception {
        // The handed file sits in the cache dir, outside the sheets dir, so a listed sheet can
        // only come from the app importing it.
        File handed = new File(app.getCacheDir(), "handed.sheet");
        SheetFile sheet = SheetFile.fromString("shared");
        sheet.setObject(stroke(0), null);
        Files.write(handed.toPath(), sheet.toString().getBytes());
        // Its created time is the id the app matches against the sheets it already has.
        long id = sheet.getCreatedTime();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(handed));

        // Unknown id: added to the list.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, view).setup();
        until(() -> repository.findById(id) != null);
        // The imported file must hold exactly the handed text.
        assertEquals(sheet.toString(), new String(Files.readAllBytes(repository.findById(id).file.toPath())));

        // Same id and revision: that sheet opens in the editor and is not added again.
        controller.newIntent(view);
        // Waits until the placeholder holds an editor whose sheetSaver exists and is ready; the
        // pattern variable is bound only when instanceof holds.
        until(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet) instanceof SheetFragment editor
                && editor.sheetSaver != null && editor.sheetSaver.isReady());
        SheetFragment editor = (SheetFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        assertEquals(id, editor.sheetSaver.sheet.getCreatedTime());
        assertEquals(1, editor.binding.sheetOfPaperView.getSheet().getVisibleCount());
        // Still one sheet, because reopening the same revision adds nothing.
        assertEquals(1, listed().size());

        // Another revision: added as a copy under a new id.
        sleep(2);
        // The 2 ms sleep above makes this time differ from the earlier value, so the rewritten
        // file keeps the id but has other content.
        sheet.setHeaderField(5, System.currentTimeMillis());
        Files.write(handed.toPath(), sheet.toString().getBytes());
        controller.newIntent(view);
        until(() -> listed().size() == 2);
        SaveRequest copy = null;
        // The copy is the one listed sheet whose id differs from the original's.
        for (SaveRequest listedSheet : listed()) {
            if (listedSheet.sheetId != id) copy = listedSheet;
        }
        assertNotNull(copy);
        assertEquals(sheet.getObjects().toString(), SheetFile.open(copy.file, false, null).getObjects().toString());
    }
}
