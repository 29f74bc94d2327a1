/*
 * Tests two AppUtils helpers under Robolectric. The start-up clean-up keeps the cache files and
 * preferences named after a saved sheet's created time and removes those named after a time with
 * no sheet file. The isBetween check counts a point as between two ends only when it lies strictly
 * inside their span along the axis they differ on, in either order.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import geometry.ImagePoint;
import sheet.SheetFile;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /** The start-up clean-up drops the caches and prefs of a deleted sheet and keeps a live sheet's. */
    @Test
    public void cleanUpSheetCachesKeepsOnlyLiveSheets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SheetFile sheet = SheetFile.fromString("live");
        // The live sheet is saved under the files directory's "sheets" folder, which the clean-up
        // reads.
        File sheets = new File(app.getFilesDir(), "sheets");
        sheets.mkdirs();
        sheet.file = new File(sheets, "live.sheet");
        sheet.save();
        // orphan is 1000 less than the live sheet's created time, a time no saved sheet has.
        long live = sheet.getCreatedTime(), orphan = live - 1000;
        File previews = new File(app.getCacheDir(), "temp_SheetPreviewManager");
        File data = new File(app.getCacheDir(), "sheet_data_caches");
        File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs");
        // For each id: a preview file "s" + id, a data folder "s_" + id and a preferences file
        // "SI_sheet_" + id; commit writes the prefs at once, so the XML exists before the clean-up
        // runs.
        for (long id : new long[]{live, orphan}) {
            previews.mkdirs();
            new File(previews, "s" + id).createNewFile();
            new File(data, "s_" + id).mkdirs();
            app.getSharedPreferences("SI_sheet_" + id, 0).edit().putInt("x", 1).commit();
        }

        AppUtils.cleanUpSheetCaches(app);

        assertTrue(new File(previews, "s" + live).exists());
        assertTrue(new File(data, "s_" + live).exists());
        // Preferences are checked as their XML files in the app's shared_prefs folder.
        assertTrue(new File(prefs, "SI_sheet_" + live + ".xml").exists());
        assertFalse(new File(previews, "s" + orphan).exists());
        assertFalse(new File(data, "s_" + orphan).exists());
        assertFalse(new File(prefs, "SI_sheet_" + orphan + ".xml").exists());
    }

    /** b is between a and c only strictly inside their span, whichever end comes first. */
    @Test
    public void isBetweenIsFalseOnAnEndsLine() {
        ImagePoint left = new ImagePoint(0, 0), right = new ImagePoint(10, 0);
        // Horizontal span 0..10: x = 5 is inside in either order, the ends x = 10 and x = 0 are
        // not, and the y offset of 3 plays no part.
        assertTrue(AppUtils.isBetween(left, new ImagePoint(5, 3), right));
        assertTrue(AppUtils.isBetween(right, new ImagePoint(5, 3), left));
        assertFalse(AppUtils.isBetween(right, new ImagePoint(10, 3), left));
        assertFalse(AppUtils.isBetween(right, new ImagePoint(0, 3), left));
        // The same along y: 5 lies inside 0..10, while the ends 10 and 0 do not.
        ImagePoint top = new ImagePoint(0, 10), bottom = new ImagePoint(0, 0);
        assertTrue(AppUtils.isBetween(top, new ImagePoint(3, 5), bottom));
        assertFalse(AppUtils.isBetween(top, new ImagePoint(3, 10), bottom));
        assertFalse(AppUtils.isBetween(top, new ImagePoint(3, 0), bottom));
    }
}
