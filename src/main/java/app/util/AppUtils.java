/*
 * Static helpers for reading length-prefixed fields out of an Android Parcel, plus small Task,
 * Kotlin Result, geometry, input-editor and cache-cleanup utilities. Parcel fields are read by
 * first taking a field header int, whose payload size readSize resolves. Each typed reader then
 * either checks that size or consumes the payload and jumps to the field end, so the parcel stays
 * aligned for the next header. A whole object is read by calling readObjectHeader for its end
 * position, reading its fields, and finishing with enforceFullyRead on that end.
 * cleanUpSheetCaches works alone: it collects the created times of readable sheets and deletes
 * preferences and cache entries whose names carry other times.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;


import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;


import sheet.SheetFile;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import shape.ElementPath;

import geometry.ImagePoint;

import kotlin.Result.Failure;


import app.files.FileUtils;

import app.compat.CompatUtils;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;


public abstract class AppUtils {
    /**
     * The high 16 bits of the header give the payload size, read unsigned through the char cast.
     * When they are all ones, the real size follows as a separate int. For header 0x00080003 the
     * size is 8 and nothing more is consumed; for 0xFFFF0003 the next int in the parcel is read
     * and returned.
     */
    public static int readSize(Parcel parcel, int header) {
        // -65536 is 0xffff0000 as an int, so this asks whether the high half is anything other
        // than all ones.
        if ((header & 0xffff0000) != -65536) {
            return (char)(header >> 16);
        }
        return parcel.readInt();
    }
    /**
     * Stores a copy of the text and the selection bounds in the editor's extras under the androidx
     * EditorInfoCompat keys; a null text is stored as null rather than skipped.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int selectionHead, int selectionEnd) {
        // Extras may be absent on a fresh EditorInfo, so a bundle is created before the three
        // puts.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // Copying into a SpannableStringBuilder keeps the spans and detaches the stored value from
        // later changes to a mutable caller text.
        Object object = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", (CharSequence)object);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
    /**
     * Moves past the payload of a field whose header was just read; in the long form readSize has
     * already consumed the size int, so the jump starts after it.
     */
    public static void skipField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + AppUtils.readSize(parcel, header));
    }
    /**
     * Tests for an exactly zero cross product of the vectors a−b and b−c, with no tolerance. For
     * (0,0),(1,1),(3,3) the terms are (−1)(−2) and (−1)(−2), whose difference is 0, so the result
     * is true; coinciding points also give true.
     */
    public static boolean areCollinear(ImagePoint a, ImagePoint b, ImagePoint c) {
        return (a.y - b.y) * (b.x - c.x)
                - (a.x - b.x) * (b.y - c.y) == 0;
    }
    /**
     * Applies the same cross-product test to the direction vectors a1−b1 and a2−b2, so the
     * segments need not share a line. (0,0)-(2,2) against (1,0)-(3,2) gives 4−4=0, which is true;
     * a zero-length segment also counts as parallel.
     */
    public static boolean areParallel(ImagePoint a1, ImagePoint b1, ImagePoint a2, ImagePoint b2) {
        return (a1.y - b1.y) * (a2.x - b2.x)
                - (a1.x - b1.x) * (a2.y - b2.y) == 0;
    }

    /**
     * Reads an object's opening header, checks its low 16 bits against the fixed tag 0x4f45, and
     * returns the absolute position where the object ends, for later use with enforceFullyRead.
     * The start is taken after readSize, so it excludes any extended size int.
     */
    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int offset = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char)header != 0x4f45) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + offset;
        // end < start catches int overflow of start + offset; the second test keeps the object
        // inside the parcel's data.
        if (end < start || end > parcel.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Unwraps a Task like Future.get: it returns the result on success, throws
     * CancellationException when the task is canceled, and otherwise throws an ExecutionException
     * carrying the task's exception.
     */
    public static Object getTaskResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Compares a size already read against the expected one. The message shows the size in decimal
     * and hex, for example "Expected size 4 got 8 (0x8)".
     */
    public static void validateSize(Parcel parcel, int size, int expectedSize) {
        if (size != expectedSize) {
            String hex = Integer.toHexString(size);
            StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(expectedSize);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            sb.append(hex);
            sb.append(")");
            throw new ParseException(sb.toString(), parcel);
        }
    }

    /**
     * Works like validateSize, but first resolves the size from the header, which consumes the
     * extended size int if there is one. The fixed-width readers below call it with 4 or 8.
     */
    public static void readAndValidateSize(Parcel parcel, int header, int expectedSize) {
        int readSize = AppUtils.readSize(parcel, header);
        if (readSize != expectedSize) {
            String hex = Integer.toHexString(readSize);
            StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(expectedSize);
            sb.append(" got ");
            sb.append(readSize);
            sb.append(" (0x");
            sb.append(hex);
            sb.append(")");
            throw new ParseException(sb.toString(), parcel);
        }
    }

    /**
     * A transform, when given, decides the text for every value, null included. Otherwise null
     * reaches append(CharSequence) and StringBuilder writes "null", while other non-text values go
     * through String.valueOf.
     */
    public static void appendValue(StringBuilder sb, Object value, Function1 transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(value));
        } else if (value == null || value instanceof CharSequence) {
            sb.append((CharSequence) value);
        } else if (value instanceof Character) {
            sb.append(((Character) value).charValue());
        } else {
            sb.append((CharSequence) String.valueOf(value));
        }
    }
    /**
     * Compares length bytes of a, starting at offset bytesA, with b, starting at bytesB, and stops
     * at the first difference. A length of zero or less returns true; ranges past either array's
     * end throw ArrayIndexOutOfBoundsException.
     */
    public static final boolean regionMatches(int bytesA, int bytesB, int length, byte[] a, byte[] b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        for (int i = 0; i < length; ++i) {
            if (a[i + bytesA] == b[i + bytesB]) continue;
            return false;
        }
        return true;
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Wraps an exception as a Kotlin Result failure value, which throwOnFailure later recognises.
     */
    public static final Failure failure(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "exception");
        return new Failure(e);
    }

    /**
     * Any value that is not a Failure passes silently; a Failure's stored exception is rethrown as
     * is, checked or not, without wrapping.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            // sneakyThrow never returns, so the outer throw is not reached; it only lets the
            // compiler see that this path ends.
            throw AppUtils.<RuntimeException>sneakyThrow(((Failure)result).exception);
        }
    }

    /**
     * Builds an ElementPath whose paint has flag 1, Paint.ANTI_ALIAS_FLAG, and otherwise default
     * settings.
     */
    public static ElementPath createDefaultPaint() {
        ElementPath pathPaint = new ElementPath();
        pathPaint.paint = new Paint(1);
        return pathPaint;
    }

    /**
     * The field must be exactly 4 bytes; any nonzero int reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int header) {
        AppUtils.readAndValidateSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }
    /**
     * A size of zero marks an absent value and returns null, with nothing past the header
     * consumed. Otherwise the position is reset to start + size after reading, so the next field
     * header is found even if the payload held padding or the reader consumed a different length.
     * The readers below follow the same pattern.
     */
    public static IBinder readBinder(Parcel parcel, int header) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(size + start);
        return binder;
    }
    public static Bundle readBundle(Parcel parcel, int header) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(size + start);
        return bundle;
    }
    public static byte[] readByteArray(Parcel parcel, int header) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] array = parcel.createByteArray();
        parcel.setDataPosition(size + start);
        return array;
    }
    /**
     * The creator reads the payload straight from the parcel; the later reposition bounds the
     * field by its recorded size, whatever the creator consumed.
     */
    public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable object = (Parcelable)creator.createFromParcel(parcel);
        parcel.setDataPosition(size + start);
        return object;
    }
    public static String readString(Parcel parcel, int header) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(size + start);
        return string;
    }
    /**
     * The creator builds each element, and the array is returned as Object[].
     */
    public static Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] array = parcel.createTypedArray(creator);
        parcel.setDataPosition(size + start);
        return array;
    }
    public static String[] readStringArray(Parcel parcel, int header) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] array = parcel.createStringArray();
        parcel.setDataPosition(size + start);
        return array;
    }
    public static ArrayList readStringArrayList(Parcel parcel, int header) {
        int size = AppUtils.readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList list = parcel.createStringArrayList();
        parcel.setDataPosition(size + start);
        return list;
    }
    /**
     * Fixed-width fields: a size other than 4 here, or other than 8 for readLong, throws
     * ParseException before any payload is read.
     */
    public static int readInt(Parcel parcel, int header) {
        AppUtils.readAndValidateSize(parcel, header, 4);
        return parcel.readInt();
    }
    public static long readLong(Parcel parcel, int header) {
        AppUtils.readAndValidateSize(parcel, header, 8);
        return parcel.readLong();
    }

    /**
     * Pairs with readObjectHeader: after all fields are read, the position must equal the returned
     * end exactly. Reading past it and stopping short both throw, though the message only says
     * overread.
     */
    public static void enforceFullyRead(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
    }
    /**
     * Returns a Task that has already completed successfully with the given value.
     */
    public static Task forResult(Object result) {
        TaskCompletionSource task = new TaskCompletionSource();
        task.setResult(result);
        return task.getTask();
    }
    /**
     * Decides whether b lies strictly between a and c by comparing a single coordinate: x, or y
     * when a and c share x. b's other coordinate is not examined, so a=(0,0), c=(4,0), b=(2,5)
     * gives true. Any two equal points give false.
     */
    public static boolean isBetween(ImagePoint a, ImagePoint b, ImagePoint c) {
        if (a.equals(c) || a.equals(b) || c.equals(b)) return false;

        // On an end's line b is not between, though the comparisons below would agree when a
        // lies past c.
        if (a.x != c.x) {
            if (b.x == a.x || b.x == c.x) return false;
            // True when b.x lies between a.x and c.x in either order. With a.x=0, c.x=4, b.x=2
            // both sides are true; with a.x=4, c.x=0 both are false; b.x=5 with a.x=0, c.x=4 gives
            // true against false, so the result is false.
            return (b.x > a.x) == (b.x < c.x);
        } else {
            if (b.y == a.y || b.y == c.y) return false;
            return (b.y > a.y) == (b.y < c.y);
        }
    }

    /**
     * Deletes sheet-related preference files and cache entries whose names carry a time that no
     * readable sheet has. Each parse or delete error is printed, and the scan moves on to the next
     * name.
     */
    public static void cleanUpSheetCaches(Context context) {
        List<String> toDelete;
        // This is the preview cache directory, which is cleaned last.
        File tmpCache = new File(context.getCacheDir(), "temp_SheetPreviewManager");
        ArrayList<SheetFile> sheetFiles = new ArrayList<>();
        File dir = new File(context.getFilesDir(), "sheets");
        if (dir.exists() && dir.isDirectory()) {
            String[] sheetNames = dir.list();
            if (sheetNames != null) {
                toDelete = new ArrayList<>(Arrays.asList(sheetNames));
            } else {
                toDelete = new ArrayList<>(); // If sheetNames is null, use an empty list
            }
        } else {
            toDelete = new ArrayList<>();
        }
        // This is the same directory as dir. Each listed name is opened with SheetFile.open, and a
        // null result drops it, so an unreadable sheet counts as gone and its caches are removed
        // below.
        File root = new File(context.getFilesDir(), "sheets");
        for (String path : toDelete) {
            SheetFile file = SheetFile.open(new File(root, path), true, null);
            if (file == null) {
                continue;
            }
            sheetFiles.add(file);
        }

        // IDs of the sheets that still exist
        ArrayList<Long> sheetIDs = new ArrayList<>();
        for (SheetFile sheet : sheetFiles) {
            // The created time is the number that the cache and preference names below are matched
            // against.
            sheetIDs.add(sheet.getCreatedTime());
        }
        //Clean up other caches
        File sheetDataCacheDir = new File(context.getCacheDir(), "sheet_data_caches");
        final String dataDir = context.getApplicationInfo().dataDir;

        // Files are listed straight from the app's shared_prefs directory, because
        // deleteSharedPreferences takes a name without the .xml suffix. For example,
        // SI_sheet_42.xml maps to ID 42 and is deleted as SI_sheet_42.
        String[] prefs = new File(dataDir,"shared_prefs").list();
        if (prefs != null) {
            for (String name : prefs) {
                if (name != null && name.startsWith("SI_sheet_")) {
                    try {
                        // Preferences are kept while a sheet with the time in the name exists.
                        // A name whose middle is not a number throws and is logged, and the loop
                        // goes on.
                        long prefixTime = Long.parseLong(name.replace("SI_sheet_", "").replace(".xml",""));
                        // contains boxes prefixTime and compares with Long.equals, so equal values
                        // match.
                        if (!sheetIDs.contains(prefixTime)) {
                            context.deleteSharedPreferences(name.replace(".xml", ""));
                        }
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                }
            }
        }

        String[] dataCaches = sheetDataCacheDir.list();
        if (dataCaches != null) {
            for (String name : dataCaches) {
                if (name != null) {
                    try {
                        // s_<id> entries are kept only while that ID exists, and every other entry
                        // in this directory is deleted. "s_42" parses to 42, while "s_x" throws,
                        // is only logged, and stays.
                        if (name.startsWith("s_")) {
                            long prefixTime = Long.parseLong(name.replace("s_", ""));
                            if (!sheetIDs.contains(prefixTime)) {
                                FileUtils.delete(new File(sheetDataCacheDir, name));
                            }
                        } else {
                            FileUtils.delete(new File(sheetDataCacheDir, name));
                        }

                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                }
            }
        }


        // Remove preview caches that belong to deleted sheet IDs
        String[] caches = tmpCache.list();
        if(caches!=null) {
            for (String name : caches) {
                if (name != null) {
                    try {
                        // Here the prefix is a bare "s", and replace strips every "s" in the name:
                        // "s42" parses to 42, but "scratch" leaves letters, fails to parse, is
                        // logged and kept. Names not starting with "s" are deleted.
                        if (name.startsWith("s")) {
                            // For sheets
                            long prefixTime = Long.parseLong(name.replace("s", ""));
                            if (!sheetIDs.contains(prefixTime)) {
                                FileUtils.delete(new File(tmpCache, name));
                            }
                        } else {
                            // For everything else
                            FileUtils.delete(new File(tmpCache, name));
                        }

                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                }
            }
        }
    }

    // Lets a checked Throwable be thrown without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it cannot fail, and the original Throwable leaves unchanged.
        // The RuntimeException return type lets callers write throw before the call.
        throw (T) thrown;
    }

}
