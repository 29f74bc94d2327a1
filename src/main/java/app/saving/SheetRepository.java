package app.saving;

import android.content.Context;

import app.store.SheetStore;
import sheet.SheetFile;
import storage.SheetDirectories;

import java.io.File;
import java.util.ArrayList;

/**
 * The sheet store, one per application: the {@code .sheet} files in {@code files/sheets}, the
 * per-sheet data dirs in {@code cache/sheet_data_caches} and the list thumbnails.
 */
public final class SheetRepository {
    private static SheetRepository instance;

    public final Context context;
    public final File sheetsDir;
    public final File dataDir;
    public final SheetDirectories directories;
    public final SheetStore store;

    private SheetRepository(Context context) {
        this.context = context;
        sheetsDir = new File(context.getFilesDir(), "sheets");
        dataDir = new File(context.getCacheDir(), "sheet_data_caches");
        directories = new SheetDirectories(dataDir, this);
        store = new SheetStore(new File(context.getCacheDir(), "temp_SheetPreviewManager"));
    }

    public static synchronized SheetRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new SheetRepository(app);
        return instance;
    }

    /** The stored sheet with this id (created time), or null. */
    public SaveRequest findById(long id) {
        for (Object request : listSheets(sheetsDir)) {
            if (((SaveRequest) request).sheetId == id) return (SaveRequest) request;
        }
        return null;
    }

    /** One entry for each readable {@code .sheet} file in dir, read header only. */
    public ArrayList listSheets(File dir) {
        ArrayList<SaveRequest> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) return list;
        for (File file : files) {
            if (!file.getName().endsWith(".sheet")) continue;
            SheetFile sheet = SheetFile.open(file, true, null);
            if (sheet != null && sheet.valid) list.add(new SaveRequest(context, sheet));
        }
        return list;
    }
}
