/*
 * Runs one activity job chosen by kind: refreshing window insets (0 and any unknown kind), hiding
 * the progress card (1), importing the intent's content (2), and fading the card out (3). Kind 2
 * reads the intent's URI and checks its first seven characters to choose between importing a sheet
 * file and decoding an image thumbnail. It reports progress by posting DelayedTask to the UI
 * thread. When there is no URI, or after any failure, it instead falls through to deleting content
 * folders of directory entries whose id the store does not know. Kind 3 chains to kind 1 through
 * the animation end action.
 */
package app.sheetui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui.gallery.GalleryTask;
import app.compat.CompatUtils;
import app.saving.SaveRequest;
import app.saving.SheetRepository;
import app.ui.binding.ProgressCardBinding;

import app.dispatch.PurchaseCallback;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;

import app.files.FileUtils;

import kotlin.jvm.internal.Ref;

import sheet.SheetFile;

import storage.SheetDirectories;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final MainActivity2 activity;

    public ActivityTask(final MainActivity2 activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MainActivity2 activity = this.activity;
        switch (this.kind) {
        case 0: {
            final ProgressCardBinding value = activity.binding;
            ViewCompat.requestApplyInsets(value.rootView);
            return;
        }
        case 1: {
            // 8 is View.GONE; this runs as the end action of kind 3's fade, so the card stops
            // taking space only once it is transparent.
            activity.binding.cardProgress.setVisibility(8);
            return;
        }
        case 2: {
            try {
                Uri data;
                // The intent's data URI is preferred; the EXTRA_STREAM parcelable that share
                // intents carry is the fallback.
                if ((data = activity.getIntent().getData()) == null) {
                    data = (Uri)activity.getIntent().getParcelableExtra("android.intent.extra.STREAM");
                }
                if (data != null) {
                    // source is passed to importSheet and reopened for the image decode, so the
                    // seven-character probe below uses its own stream.
                    final PurchaseCallback source = new PurchaseCallback(activity, 7, data);
                    final InputStream openInputStream = activity.getContentResolver().openInputStream(data);
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openInputStream));
                    final char[] array = new char[7];
                    // A single read can return fewer than seven chars; the unfilled slots stay
                    // zero, the header test fails and the file goes down the image path.
                    bufferedReader.read(array);
                    bufferedReader.close();
                    // sheet files start with this header, anything else is treated as an image
                    if (new String(array).equals("sheet==")) {
                        // The stream is reopened because the probe reader consumed and closed the
                        // first one.
                        final InputStream openInputStream2 = activity.getContentResolver().openInputStream(data);
                        if (openInputStream2 == null) {
                            final String string = activity.getString(R.string.open_failed);
                            String string2;
                            // Falls back to an empty message if no string comes back; the same
                            // pattern repeats for every message below.
                            if ((string2 = string) == null) {
                                string2 = "";
                            }
                            // A 3000 ms delay shows the failure icon, and the activity timer hides
                            // the card afterwards.
                            activity.runOnUiThread(new DelayedTask(activity, string2, 3000));
                            return;
                        }
                        final SheetFile sheetFile = new SheetFile(null, new BufferedReader(new InputStreamReader(openInputStream2, StandardCharsets.UTF_8)), true, null);
                        final SheetRepository sheetManager = activity.sheetManager;
                        // The file's creation time is the lookup key in the repository, so a sheet
                        // shared back in matches the stored copy it came from.
                        final SaveRequest existing = sheetManager.findById(sheetFile.getCreatedTime());
                        // No stored sheet has this id, so it is imported with mode 2 while an
                        // indefinite progress message shows.
                        if (existing == null) {
                            final String string3 = activity.getString(R.string.imported_new);
                            String string4;
                            if ((string4 = string3) == null) {
                                string4 = "";
                            }
                            activity.runOnUiThread(new DelayedTask(activity, string4, 0));
                            activity.importSheet(source, 2);
                        }
                        else if (sheetFile.getModifiedTime() == existing.version) {
                            final String value = String.valueOf(existing.sheetId);
                            activity.showSheetFragment(null, value);
                        }
                        else {
                            final String string5 = activity.getString(R.string.imported_new);
                            String string6;
                            if ((string6 = string5) == null) {
                                string6 = "";
                            }
                            activity.runOnUiThread(new DelayedTask(activity, string6, 0));
                            activity.importSheet(source, 1);
                        }
                        // Every sheet branch that gets this far fades the progress card out on the
                        // UI thread.
                        activity.runOnUiThread(new ActivityTask(activity, 3));
                        return;
                    }
                    final String string7 = activity.getString(R.string.raw_shop_type);
                    String string8;
                    if ((string8 = string7) == null) {
                        string8 = "";
                    }
                    // A zero delay shows the spinner, with no timer, while the image is decoded.
                    activity.runOnUiThread(new DelayedTask(activity, string8, 0));
                    // The bitmap sits in a Ref so that the scaled replacement can reach
                    // GalleryTask through one mutable holder.
                    final Ref.ObjectRef bitmapRef = new Ref.ObjectRef();
                    final InputStream imageStream = source.openStream();
                    final Bitmap decodeStream = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    bitmapRef.element = decodeStream;
                    // decodeStream returns null for data it cannot decode; the card then shows the
                    // failure for 3000 ms and its timer fades it out.
                    if (decodeStream == null) {
                        final String string9 = activity.getString(R.string.image_load_failed);
                        String string10;
                        if ((string10 = string9) == null) {
                            string10 = "";
                        }
                        activity.runOnUiThread(new DelayedTask(activity, string10, 3000));
                        return;
                    }
                    final int width = decodeStream.getWidth();
                    final int height = ((Bitmap)bitmapRef.element).getHeight();
                    // the longer side is scaled down to at most 120 px
                    float target;
                    float largest;
                    if (width > height) {
                        target = 120;
                        largest = width;
                    }
                    else {
                        target = 120;
                        largest = height;
                    }
                    // Example: 960x480 gives scale 120/960 = 0.125 and a 120x60 bitmap, while
                    // 100x80 gives 1.2, so it is kept as is.
                    final float scale = target / largest;
                    if (scale < 1.0f) {
                        bitmapRef.element = Bitmap.createScaledBitmap((Bitmap)bitmapRef.element, (int)(width * scale), (int)(height * scale), true);
                    }
                    activity.runOnUiThread(new ActivityTask(activity, 3));
                    CompatUtils.runOnUiThread(new GalleryTask(activity, bitmapRef, data, 2));
                    return;
                }
            }
            catch (final Throwable t) {
                final String string11 = activity.getString(R.string.unknown_error);
                String string12;
                if ((string12 = string11) == null) {
                    string12 = "";
                }
                activity.runOnUiThread(new DelayedTask(activity, string12, 3000));
            }
            // Reached only when the intent carried no URI or the import threw; every successful
            // branch above returns first.
            final SheetRepository sheetManager2 = activity.sheetManager;
            final SheetDirectories store = (SheetDirectories)sheetManager2.directories;
            final File directory = store.directory;
            // list() returns null when the directory is missing or cannot be read, and the sweep
            // is then skipped.
            final String[] list = directory.list();
            if (list != null) {
                for (int length = list.length, i = 0; i < length; ++i) {
                    final String s = list[i];
                    final File file = new File(directory, s);
                    boolean orphaned = true;
                    try {
                        // Names are read as s_<id>, so s_42 is kept only if the store contains 42;
                        // a name that does not parse leaves orphaned true and loses its content
                        // folder too.
                        orphaned = !store.contains(Long.parseLong(s.replaceFirst("s_", "")));
                    }
                    catch (final Throwable t3) {}
                    // entries without a known id lose their content folder
                    if (orphaned) {
                        final File file2 = new File(file, "content");
                        try {
                            FileUtils.delete(file2);
                        }
                        catch (final Throwable t2) {
                            // A failed delete is only printed, so the remaining entries are still
                            // swept.
                            t2.printStackTrace();
                        }
                    }
                }
            }
            return;
        }
        case 3: {
            final ProgressCardBinding value2 = activity.binding;
            // Fades the card to alpha 0 over 200 ms, then kind 1 sets it GONE.
            CompatUtils.animateWithDefaults(value2.cardProgress, 200L).alpha(0.0f).withEndAction(new ActivityTask(activity, 1)).start();
            return;
        }
        default: {
            final ProgressCardBinding value3 = activity.binding;
            ViewCompat.requestApplyInsets(value3.rootView);
            return;
        }
        }
    }
}
