package sheet;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.SheetLoadListener;

import app.editor.CachedElement;
import app.editor.DrawableElement;
import app.editor.ElementManager;
import app.editor.LineElement;
import app.stroke.BaseStroke;

import ordering.ElementOrderComparator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

import time.Clock;

/**
 * Parser, container and serializer for {@code .sheet} files and in-memory sheet snapshots.
 *
 * <p>This class supports two modes:
 * <ul>
 *     <li><b>File-backed mode</b> - parses from {@link #file} and can persist changes back to disk.</li>
 *     <li><b>Memory-backed mode</b> - keeps parsed objects in memory and ignores save requests.</li>
 * </ul>
 *
 * <p>Notes on the format handling:
 * <ul>
 *     <li>strict header line ordering ({@code sheet==} and {@code ==} markers)</li>
 *     <li>colour migration for objects of format version 1</li>
 *     <li>a sheet with unreadable object lines or without {@code ==end} is never saved</li>
 *     <li>an object that fails to write is retried once after a short pause</li>
 * </ul>
 *
 */
public final class SheetFile {

    /**
     * Ordered header map
     */
    public final TreeMap header = new TreeMap<>(); //lines starting from index 1

    /**
     * A TreeMap, so objects are written and listed in ascending key order. A later line with the
     * same elementId replaces the earlier one.
     */
    public final TreeMap objects = new TreeMap<>(); // keyed by element id

    /**
     * Null for memory sheets and previews. When it is set, parse hands it the sheet on every line.
     */
    public final SheetLoadListener listener;

    public File file; // nullable

    /** Validity flag for parsed content; set by parser and constructor. */
    public boolean valid; // is valid file

    /** Marks that header or element data changed after last read/parse. */
    public volatile boolean dirty = false; // has unsaved changes

    /** Prevents overlapping saves. */
    public volatile boolean saving = false;

    /**
     * Save refuses sheets that were not read up to "==end", including header-only parses.
     */
    public boolean closed; // set once the "==end" line has been read

    public int progress;

    /**
     * Creates a sheet and parses it from the given reader.
     * <P> If the content is not a valid sheet, the
     * {@link #valid} flag is set to {@code false}.
     *
     * @param listener optional progress/event callback to wire lifecycle events.
     * @param headerOnly if {@code true}, skip object parsing and read only header fields.
     */
    public SheetFile(final File file, final BufferedReader br, boolean headerOnly, SheetLoadListener listener) {
        this.listener = listener;

        this.file = file; // nullable
        try {
            // Only IOException is caught inside parse, so a bad signature line ends up here as an
            // InvalidSheetException.
            valid = true;
            parse(br, headerOnly); //throws InvalidSheetException on a malformed header
        } catch (InvalidSheetException e) {
            valid = false;
        }
        // Parsing calls setHeaderField and setObject, which both set dirty. It is cleared here so
        // a freshly read sheet counts as unchanged.
        dirty = false;
    }

    /**
     * Creates a reference to a sheet file in memory.
     * File is not saved to disk, all save requests are ignored.
     */
    public static SheetFile fromString(String s) {
        //creation and modification time are both now
        long now = Clock.now();
        //version is 2
        //the rest are defaults
        //header line 1
        String sheet = (s != null) ? s.replaceAll("\n", "").replaceAll("\\.sheet","") : "";
        // Builds a minimal sheet: "sheet==" on line 0, header lines 1 to 11, "==" on line 12 and
        // "==end" on line 13. Example: "a.sheet\nb" becomes the title "ab". Because file is null,
        // save always returns early.
        final String content = "sheet==\n" + sheet + "\n\n\n" +
                now + //header line 4: created time
                "\n" + now + //header line 5: modified time
                "\n" + 2 + //header line 6: format version
                "\n0\n0\n1\n0\n\n==\n==end";
        //convert to buffered reader
        final BufferedReader reader = new BufferedReader(new StringReader(content));
        //return
        return new SheetFile(null, reader, false, null);
    }

    /**
     * Static factory - this method creates a file object from a file,
     * which should be a valid .sheet file. If the content is invalid,
     * {@link #valid} will be {@code false}.
     *
     * @param fileSrc       the file to read
     * @param headerOnly    whether to parse the header and skip objects
     * @param listener      listener for objects in this file
     * @return created file object, or {@code null} if the file cannot be opened
     */
    public static SheetFile open(File fileSrc, boolean headerOnly, SheetLoadListener listener) {
        // Returns null for a missing path or a directory.
        if (fileSrc == null) return null;
        if (!fileSrc.isFile()) return null;
        try {
            // A 64 Ki-character read buffer.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(fileSrc), 65536);
            return new SheetFile(fileSrc, bufferedReader, headerOnly, listener);
        } catch (Throwable e) {
            // Any failure while opening or constructing returns null, including exceptions raised
            // by the listener during parsing.
            return null;
        }
    }

    /**
     * Lists the values of a {@link TreeMap} as strings in an {@link ArrayList}
     */
    public static ArrayList listValues(TreeMap map) {
        final ArrayList list = new ArrayList<>();
        for (Object k : map.keySet()) {
            // Header values are always strings, because setHeaderField stores them that way. The
            // integer keys keep them in header-line order.
            list.add((String) map.get(k));
        }
        return list;
    }

    /**
     * Build a thumbnail bitmap from a {@code .sheet} file.
     *
     * <p>Path:</p>
     * <ol>
     *     <li>Parse file through {@link #open(File, boolean, SheetLoadListener)} with {@code headerOnly=false}</li>
     *     <li>Extract drawable items from parsed objects</li>
     *     <li>Render thumbnail via temporary {@link ElementManager}</li>
     * </ol>
     *
     * @param f source sheet file
     * @return thumbnail bitmap or {@code null} if file cannot be parsed or has no visible objects
     */
    public static Bitmap renderPreview(File f) {
        // headerOnly is false because objects are needed for the thumbnail.
        final SheetFile sheetFile = open(f, false, null);
        if (sheetFile != null) {
            ElementManager elementActions = new ElementManager(0, false);
            ArrayList elements = new ArrayList();
            for (CachedElement object : (ArrayList<CachedElement>) sheetFile.getObjects()) {
                if (object instanceof DrawableElement) {
                    elements.add((DrawableElement) object);
                }
            }
            elementActions.addElements(elements);
            int size = 0;
            try {
                // Header line 10 is read as an integer. It stays 0 when the line is missing or not
                // a number.
                size = Integer.parseInt((String) sheetFile.header.get(10));
            } catch (Throwable ignored) {
            }
            elementActions.setReserved(size);
            return (elementActions.getVisibleCount() == 0) ? null : elementActions.exportThumbnail();
        }
        return null;
    }

    /**
     * Public save entry point. Writes data to file (if backed by one).
     * <P> If this is a memory file (created from {@link #fromString(String)}),
     * it does nothing.
     * If {@link #saving} is true, it does nothing.
     */
    public void save() {
        // only for sheets backed by a file
        if (file == null) return;
        // only if valid
        if (!valid) return;
        // skip when some object lines failed to parse
        if (invalidLines != 0) return;
        // only save sheets that were read up to ==end
        if (!closed) return;
        if (saving) return;
        saving = true;
        // Opening the stream truncates the file, so every check above has to pass before this
        // point.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            write(new BufferedWriter(new OutputStreamWriter(fos)));
        } catch (Throwable e) { // handle exceptions
            e.printStackTrace();
            // The flag is cleared on failure too; otherwise every later save would be skipped.
            saving = false;
            if (e instanceof SecurityException)
                return;
            if (e instanceof FileNotFoundException) {
                return;
            }
            if (e instanceof OutOfMemoryError) {
                return;
            }
            return;
        }
        // dirty is cleared only after a complete write.
        saving = false;
        dirty = false;
    }

    /**
     * Add an object to cache map
     *
     * @return true if added, false if removed (if {@code null} passed)
     */
    public boolean setObject(CachedElement shape, String key) {
        // Removal uses the key argument, while adding always uses shape.elementId. Removal returns
        // false and leaves dirty unchanged.
        if (shape == null) objects.remove(key); //delete the shape entirely
        else {
            objects.put(shape.elementId, shape);
        }
        if (shape != null) {
            dirty = true;
            return true;
        }
        return false;
    }

    /**
     * Set value of a header line (index 1 to 11).
     * Line breaks and ".sheet" are removed from the value.
     *
     * @return true if the field was set, else false
     */
    public boolean setHeaderField(int index, Object data) {
        // Only keys 1 to 11 are accepted. Line 0 is the "sheet==" signature and line 12 is "==".
        if (index >= 1 && index < 12) {
            String value = data.toString();
            // Keeps each value on one header line. Example: "My.sheet\n" is stored as "My".
            header.put(index, value != null ? value.replaceAll("\n", "").replaceAll("\\.sheet","") : "");
            dirty = true;
            return true;
        }
        return false;
    }

    //getters

    /**
     * Get the actual objects from file
     *
     * @return new sorted list of {@link CachedElement} items
     */
    public ArrayList getObjects() {
        final ArrayList o = new ArrayList<>();
        final TreeMap m = objects;
        CachedElement shape;
        for (Object k : m.keySet()) {
            if (m.containsKey(k)) {
                shape = (CachedElement) m.get(k);
                if (shape != null) o.add(shape);
            }
        }
        // The result is a new list sorted by the comparator, not in map key order.
        o.sort(new ElementOrderComparator(7));
        return o;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Return creation time of this file
     */
    public long getCreatedTime() {
        // All header getters return 0 when the line is missing or not a number.
        try {
            return Long.parseLong((String) header.get(4));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns last modification time of the file
     */
    public long getModifiedTime() {
        try {
            return Long.parseLong((String) header.get(5));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Get the version of this file
     *
     * @return version as integer, or 0 if invalid
     */
    public int getFormatVersion() {
        try {
            return Integer.parseInt((String) header.get(6));
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Number of object lines that could not be parsed. */
    public int invalidLines;

    /**
     * Add objects from a {@link BufferedReader}. This method is meant
     * to be constructor's main routine.
     * <P>
     * Assumes that the actual contents of the file were not present before
     * (previous <code>objects</code>) and <code>headers</code> simply overwrite.
     */
    public void parse(BufferedReader br, boolean headerOnly) {
        // Counters are reset so that a repeated parse starts fresh.
        invalidLines = 0;
        closed = false;

        String line;
        int lineNumber = 0;
        long read = 0;
        try {
            if (listener != null) {
                listener.onProgress(0); //init progress
                progress = 0;
            }
            CachedElement shape;
            while ((line = br.readLine()) != null) {
                // Header-only mode stops after lines 0 to 11. "==" is never checked and closed
                // stays false.
                if (lineNumber >= 12 && headerOnly) break;
                //check file signature: sheet==
                if (lineNumber == 0 && !"sheet==".equals(line.trim()))
                    throw new InvalidSheetException();
                //check  another signature: ==
                if (lineNumber == 12 && !"==".equals(line.trim()))
                    throw new InvalidSheetException();
                int formatVersion = 0;
                /* header */
                if (listener != null) listener.setSheet(this);
                // Lines 1 to 11 are header fields. Lines 0 and 12 must be signatures, so "==end"
                // is recognised only from line 13. Reading continues after it.
                if (lineNumber < 12 && lineNumber > 0)
                    setHeaderField(lineNumber, line); //1-11
                else if (line.startsWith("==end"))
                    // end-of-file marker
                    closed = true;
                else if (lineNumber > 12 && !line.trim().isEmpty()) {//object lines
                    formatVersion = getFormatVersion();
                    shape = null;
                    try {
                        if (!line.isEmpty()) {
                            JSONObject json = new JSONObject(line);
                            // Migration for version 1: a pen colour that is transparent or -1 is
                            // replaced by 0 before the object is built.
                            if (formatVersion == 1 && json.has("p")) {
                                JSONObject pen = json.getJSONObject("p");
                                if (pen.has("c")) {
                                    int color = pen.getInt("c");
                                    if (BaseStroke.isTransparent(color) || color == -1) {
                                        color = 0;
                                    }
                                    pen.put("c", color);
                                }
                            }
                            // Any exception while building leaves shape null, so the line is
                            // counted as invalid. A nonzero invalidLines blocks save.
                            shape = CachedElement.fromJson(json);
                        }
                    } catch (Exception ignored) {
                    }
                    if (shape != null) {
                        setObject(shape, shape.elementId);
                    } else {
                        invalidLines++;
                    }
                    if (listener != null) {
                        try {
                            // During the loop the header still reports the file's own version. The
                            // bump to 2 happens only after the loop.
                            if (getFormatVersion() != 2) {
                                if (shape instanceof LineElement) { // update old json format
                                    line = shape.toString();
                                }
                            }
                            // Only successfully built shapes are forwarded to the save controller.
                            if (shape != null) listener.save(shape, line);
                        } catch (Throwable e) { // errors in the listener do not stop parsing
                            e.printStackTrace();
                        }
                    }
                }

                lineNumber++;
                // The +1 counts the line break that readLine strips.
                read += line.length() + 1;
                // report progress only when the percentage changes
                if (listener != null) {
                    // Skipped for memory sheets and empty files, which avoids dividing by zero.
                    if (file != null && file.length() != 0) {
                        // Example: with file length 200 and read 101, the progress is 50.
                        int p = (int) ((read - 1) * 100 / file.length());
                        if (p != progress) {
                            listener.onProgress(p);
                        }
                        progress = p;
                    }
                }
            }
            // Version 1 sheets are marked as version 2 once their colours have been migrated.
            if (getFormatVersion() == 1) setHeaderField(6, "2");
            br.close();
            valid = true;
            if (listener != null) {
                // Called only after the whole reader has been consumed without an IOException.
                listener.onLoaded(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
            valid = false;
        } finally {
            // A bad signature or a failing listener leaves parse early; the reader is closed then too.
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Write contents of this file to provided {@link BufferedWriter}.
     * The writer is flushed and closed afterwards.
     */
    public void write(final BufferedWriter w) throws IOException {
        //sheet file will be assumed closed when saving
        w.write("sheet==" + "\n" + headerText() + "==" + "\n");
        // The output re-parses with "==" on line 12 only if the header holds all 11 keys. Fewer
        // keys shift every line.
        CachedElement shape;
        //objects
        for (Object k : objects.keySet()) {
            shape = (CachedElement) objects.get(k);
            // A null entry writes a blank line, which parse skips.
            if (shape == null || shape.writeTo(w)) {
                //newline after the successful save, if last save was successful
                w.newLine();
            } else {
                // Sleeps on the calling thread for 100 ms, then retries once. After a second
                // failure no line break is written.
                SystemClock.sleep(100);
                if (shape.writeTo(w)) w.newLine();
            }
        }
        //then write end of file
        w.write("==end");
        w.flush();
        w.close();
    }

    /**
     * Get the header into a single string
     */
    public String headerText() {
        StringBuilder m = new StringBuilder();
        for (String s : (ArrayList<String>) listValues(header)) {
            m.append(s).append("\n");
        }
        return m.toString();
    }

    @Override
    public String toString() {
        // Unchecked exception, so callers must check valid first.
        if (!valid) throw new InvalidSheetException();
        final ArrayList<String> o = new ArrayList<>();
        //Heading
        o.add("sheet==");
        //Header
        o.addAll(listValues(header));
        //Heading end
        o.add("==");
        final TreeMap m = objects;
        CachedElement shape;
        for (Object k : m.keySet()) {
            if (m.containsKey(k)) {
                shape = (CachedElement) m.get(k);
                // Unlike write, null entries are omitted here instead of becoming blank lines.
                if (shape != null) o.add(shape.toString());
            }
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (String l : o) {
            stringBuilder.append(l).append("\n");
        }
        //end of sheet
        return stringBuilder.append("==end").toString();

    }

}
