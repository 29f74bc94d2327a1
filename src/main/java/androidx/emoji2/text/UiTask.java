/*
 * Runs one of several unrelated jobs as a Runnable. The int kind set at construction picks the
 * job, and three untyped Object slots carry its inputs, which run casts case by case. Kind 1 links
 * a Callable that returns a Play Services Task to a TaskCompletionSource. Kind 5 starts loading
 * emoji metadata. Kind 6 prints a sheet bitmap and then schedules the export overlay's next step.
 * Callers must put objects of the types each case expects in the right slots, or run throws a
 * ClassCastException.
 */
package androidx.emoji2.text;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji2.text.EmojiCompatInitializer.BackgroundDefaultLoader;

import androidx.print.PrintHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import storage.SheetDirectories;

import widgets.AnimatorStarter;
import operations.GroupOperation;

import app.imagesearch.Image;
import app.imagesearch.ImageExplorerPage;
import app.imagesearch.ImageSearchAdapter;
import app.imagesearch.ImageSelectionCallback;
import app.imagesearch.SearchResults;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.export.ExportOverlayRunnable;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaper.modules.ImageExplorer;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;
import com.gallalor.xrecycler.XRecyclerView;

import entry.ImageEntry;

import sheet.SheetFile;

import app.editor.CachedElement;
import app.editor.BitmapOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.internal.Intrinsics;

import app.saving.SaveController;
import app.saving.SaveRequest;

import selection.ItemRemover;
import selection.SelectableItem;
import selection.SelectionGroup;

import events.EventLog;

import app.compat.CompatUtils;

public final class UiTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind comes last, after the three slot values. The values are stored without checks, so a
     * wrong type only shows up when run casts it.
     */
    public UiTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Sets kind to 10 and leaves the second slot null, with the group in first and the operation
     * in third.
     */
    public UiTask(SelectionGroup SelectionBuilder, GroupOperation SelectionRefresher) {
        this.kind = 10;
        this.first = SelectionBuilder;
        this.second = null;
        this.third = SelectionRefresher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // For kind 1, first is the Callable that makes the Task, second is the Executor
                // the continuation runs on, and third is the holder to complete.
                Callable callable = (Callable) this.first;
                Executor executor = (Executor) this.second;
                TaskCompletionSource holder = (TaskCompletionSource) this.third;
                try {
                    ((Task) callable.call()).continueWith(executor, task -> {
                        if (task.isSuccessful()) {
                            holder.setResult(task.getResult());
                        } else if (task.getException() != null) {
                            holder.setException(task.getException());
                        }
                        return null;
                    });
                } catch (Exception error) {
                    // This catches failures that happen before any Task exists. If call() throws,
                    // or returns null or a non-Task (an NPE or ClassCastException here), the
                    // holder completes with that exception instead of staying pending.
                    holder.setException(error);
                }
                return;
            // Kind 3 fills the results grid with one ImageItem per image, all sharing one
            // ItemContext, then restores the idle search UI. An empty result gives an empty grid
            // but still resets the UI.
            // Kind 5 starts loading EmojiCompat metadata on fontLoadExecutor. On any failure,
            // including a missing font provider, the handler is told and the executor is shut
            // down, so it is not left running after the failure.
            case 5:
                // Kind 5 slots: the loader is in first, the callback that hears the outcome in
                // second, and the pool the load runs on in third.
                BackgroundDefaultLoader emojiOptimizer = (BackgroundDefaultLoader) this.first;
                MetadataRepoLoaderCallback fontLoadHandler = (MetadataRepoLoaderCallback) this.second;
                ThreadPoolExecutor fontLoadExecutor = (ThreadPoolExecutor) this.third;
                // getClass() is called only because it throws a NullPointerException when no
                // loader was supplied.
                emojiOptimizer.getClass();
                emojiOptimizer.doLoad(fontLoadHandler, fontLoadExecutor);
                return;
            case 6:
                SheetExportOverlayView overlay = (SheetExportOverlayView) this.first;
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                Context overlayContext = overlay.getContext();
                PrintHelper printerHelper = new PrintHelper(overlayContext);
                // Scale mode 1 is PrintHelper's fit mode, so the whole sheet is scaled onto the
                // page instead of being cropped.
                printerHelper.setScaleMode(1);
                BitmapOptions sheetConfig = (BitmapOptions) this.second;
                sheetConfig.bounds.width();
                sheetConfig.bounds.height();
                Bitmap drawingBitmap = (Bitmap) this.third;
                // A null bitmap skips printing, but the event is still logged and the overlay step
                // below is still scheduled.
                if (drawingBitmap != null) {
                    printerHelper.printBitmap("Printing your sheet...", drawingBitmap);
                }

                EventLog.log("user_prints_sheet", false);
                ExportOverlayRunnable overlayTask = new ExportOverlayRunnable(overlay, 1);
                // Schedules the overlay's kind-1 step through CompatUtils with a 1000 ms delay.
                CompatUtils.runOnUiThreadDelayed(overlayTask, 1000L);
                return;
        }
    }

}
