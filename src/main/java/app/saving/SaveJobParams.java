/*
 * Rebuilds the save job's arguments from the extras bundle that SaveRunnable fills, under the same
 * keys.
 */
package app.saving;

import android.os.PersistableBundle;

import java.io.File;

public final class SaveJobParams {
    public final boolean deleteCaches;
    public final File[] actions;
    public final File dst;
    public final String paramsLine;
    public final long sheetId;

    public SaveJobParams(PersistableBundle extras) {
        String[] actions = extras.getStringArray("actions");
        this.actions = new File[actions.length];

        // Null paths, for elements that had no cache file, stay as null slots, so the indexes
        // still match the sheet's element order.
        for(int i = 0; i < actions.length; ++i) {
            if (actions[i] != null) {
                this.actions[i] = new File(actions[i]);
            }
        }

        dst = new File(extras.getString("dst_file"));
        paramsLine = extras.getString("params_line");
        sheetId = extras.getLong("sheet_id");
        extras.getLong("version_id");
        // A missing flag reads as false.
        deleteCaches = extras.getBoolean("delete_caches", false);
    }
}
