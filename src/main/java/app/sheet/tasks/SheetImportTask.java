/*
 * Checks that a sheet source starts with the marker "sheet==", parses it as a SheetFile, then
 * waits until the repository's directories stop reporting the sheet's created time as locked. It
 * then writes the source into the sheets directory as a new file, over the existing sheet's file,
 * or as a copy with a fresh timestamp. It reopens the written file and hands the ImportCallback a
 * Pair of a SaveRequest and 0. Failures found along the way are reported by completing with null.
 * The source is opened several times, so each openStream call must give the data again from the
 * start.
 */
package app.sheet.tasks;

import app.dispatch.PurchaseCallback;
import app.saving.ImportCallback;
import app.saving.SaveRequest;
import app.saving.SheetRepository;
import app.files.FileUtils;
import storage.SheetDirectories;
import sheet.SheetFile;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

/**
 * Kind 1 imports a sheet file into a SheetRepository; mode chooses how an existing sheet with the
 * same created time is handled (0 overwrite, 1 add as a copy, 2 fail).
 */
public final class SheetImportTask implements Runnable {
    public final int kind;
    public final int mode;
    public final Object callback;
    public final Object owner;
    public final Object request;

    public SheetImportTask(SheetRepository sheetRepository, PurchaseCallback source, ImportCallback callback, int mode) {
        this.kind = 1;
        this.owner = sheetRepository;
        this.request = source;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Resolves fileName under dir and returns it only if its canonical path stays inside dir's
     * canonical path; otherwise, or when canonicalising fails, returns null. The separator is
     * appended so that a sibling such as /data/sheets2/x.sheet is not accepted for dir
     * /data/sheets, and a name like ../x.sheet resolves to /data/x.sheet and is rejected.
     */
    private static File fileInside(File dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object owner = this.owner;
        Object callback = this.callback;
        Object request = this.request;
        // Zero-based count of lines copied in mode 1, so index 4 is the fifth line of the file.
        int lineIndex = 0;
        switch (this.kind) {
            default:
                SheetRepository repository = (SheetRepository) owner;
                PurchaseCallback source = (PurchaseCallback) request;
                ImportCallback importCallback = (ImportCallback) callback;
                // Sized to the seven characters of the marker; a short read leaves the remaining
                // slots as zero characters, so the comparison below fails.
                char[] signature = new char[7];
                try {
                    BufferedReader headerReader = new BufferedReader(new InputStreamReader(source.openStream()));
                    headerReader.read(signature);
                    headerReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    importCallback.complete(null);
                    return;
                }
                if (!new String(signature).equals("sheet==")) {
                    new Exception("Wrong file format.");
                    importCallback.complete(null);
                    return;
                }
                SheetFile sheetFile = null;
                try {
                    // Opens the source a second time so the parser starts at the beginning, this
                    // time decoding as UTF-8.
                    sheetFile = new SheetFile(null, new BufferedReader(new InputStreamReader(source.openStream(), StandardCharsets.UTF_8)), true, null);
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                }
                if (sheetFile == null) {
                    new Exception("Cannot read file.");
                    importCallback.complete(null);
                    return;
                }
                // The created time is the key for both the lock check and the lookup of an
                // existing sheet.
                long createdTime = sheetFile.getCreatedTime();
                                // polls every 300 ms until the check lets the import go on
                while (true) {
                    Context context = (Context) repository.context;
                    // Work goes on only when isLocked returns false. The wait has no cap, and the
                    // calling thread is blocked meanwhile.
                    if (!((SheetDirectories) SheetRepository.getInstance(context).directories).isLocked(createdTime)) {
                        SaveRequest existing = repository.findById(createdTime);
                        File sheetsDir = (File) repository.sheetsDir;
                        // Both directories are created before any file is written into them.
                        sheetsDir.mkdirs();
                        ((File) repository.dataDir).mkdirs();
                        TreeMap treeMap = sheetFile.header;
                        File copy = null;
                        if (existing == null) {
                            // The new file is named from the header entry under key 1 plus .sheet;
                            // a name that would leave sheetsDir gives null, copy stays null and
                            // the import ends in the copy-failure branch.
                            File target = fileInside(sheetsDir, new StringBuilder().append((String) treeMap.get(Integer.valueOf((int) (char) 1))).append(".sheet").toString());
                            if (target != null) {
                                target = FileUtils.create(target);
                                try {
                                    copy = FileUtils.copyInto(target, source.openStream());
                                } catch (FileNotFoundException e5) {
                                    e5.printStackTrace();
                                }
                            }
                        } else if (mode == 2) {
                            new Exception("Sheet already exists.");
                            importCallback.complete(null);
                            return;
                        } else if (mode == 0) {
                            try {
                                // Overwrite mode copies the source onto the existing sheet's own
                                // file.
                                copy = FileUtils.copyInto(existing.file, source.openStream());
                            } catch (FileNotFoundException e6) {
                                e6.printStackTrace();
                            }
                        } else if (mode == 1) {
                            // Copy mode uses the same header-based name and path check as a new
                            // import.
                            copy = fileInside(sheetsDir, new StringBuilder().append((String) treeMap.get(Integer.valueOf((int) (char) 1))).append(".sheet").toString());
                            if (copy != null) {
                                copy = FileUtils.create(copy);
                                // copies the file line by line, writing the current time in place of line 4
                                try (BufferedReader lineReader = new BufferedReader(new InputStreamReader(source.openStream()));
                                     BufferedWriter writer = new BufferedWriter(new FileWriter(copy))) {
                                    String readLine = lineReader.readLine();
                                    while (readLine != null) {
                                        if (lineIndex == 4) {
                                            writer.write(System.currentTimeMillis() + "\n");
                                        } else {
                                            writer.write(readLine + "\n");
                                        }
                                        readLine = lineReader.readLine();
                                        lineIndex++;
                                    }
                                } catch (Throwable th2) {
                                    th2.printStackTrace();
                                    FileUtils.delete(copy);
                                    copy = null;
                                }
                            }
                        }
                        // A mode other than 0, 1 or 2 for an existing sheet leaves copy null and
                        // also reaches the copy-failure branch.
                        if (copy != null) {
                            try {
                                // Reopening the written file confirms it parses as a sheet and
                                // gives the object the SaveRequest is built from.
                                SheetFile opened = copy.isFile() ? SheetFile.open(copy, true, null) : null;
                                if (opened == null) {
                                    new Exception("Cannot create entry.");
                                    importCallback.complete(null);
                                    return;
                                }
                                importCallback.complete(new Pair(new SaveRequest(context, opened), 0));
                                return;
                            } catch (Throwable th3) {
                                th3.printStackTrace();
                                importCallback.complete(null);
                                return;
                            }
                        } else {
                            new Exception("Cannot create copy file.");
                            importCallback.complete(null);
                            return;
                        }
                    } else {
                        SystemClock.sleep(300);
                    }
                }
        }
    }
}
