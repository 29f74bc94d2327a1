/*
 * Snapshots a sheet for saving: its file, its creation time as id, header fields 1 to 3, its
 * modified time, and the repository instance for the context.
 */
package app.saving;

import android.content.Context;

import java.io.File;
import java.util.TreeMap;

import sheet.SheetFile;
import text.FieldJoiner;

public final class SaveRequest {
    public final SheetRepository storage;
    public final File file;
    public final long sheetId;

    public final long version;

    public final String firstParam;
    public final String secondParam;
    public final String thirdParam;

    public SaveRequest(Context context, SheetFile sheet) {
        this.storage = SheetRepository.getInstance(context);
        File sheetFile = sheet.file;
        if (sheetFile == null) this.file = null;
        else this.file = sheetFile;
        this.sheetId = sheet.getCreatedTime();
        TreeMap header = sheet.header;
        this.thirdParam = (String) header.get(3);
        this.firstParam = (String) header.get(1);
        this.secondParam = (String) header.get(2);
        this.version = sheet.getModifiedTime();
    }

    @Override
    public final String toString() {
        // Fields are tagged 1 to 6 in output order, but the header fields are not in header order:
        // field 2 goes under tag 3, field 3 under tag 4 and field 1 under tag 5. A null file
        // throws here.
        FieldJoiner joiner = new FieldJoiner(3);
        joiner.add(file.getAbsolutePath(), "1");
        joiner.add(sheetId, "2");
        joiner.add(secondParam, "3");
        joiner.add(thirdParam, "4");
        joiner.add(firstParam, "5");
        joiner.add(version, "6");

        return joiner.toString();
    }
}
