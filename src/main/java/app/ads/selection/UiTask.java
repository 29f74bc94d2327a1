package app.ads.selection;

import A5.SheetPreview;

import B4.Callback;
import B4.PurchaseCallback;

import E2.ContextProvider;


import H4.ResultListener;

import I4.CacheRequest;
import I4.PrintHelper;

import L3.Task;
import L3.TaskHolder;


import N1.NotifyingList;

import O4.DiskSpaceCheck;

import P1.AnimatorStarter;
import P1.SelectionRefresher;

import U1.DoubleImageCardBinding;
import U1.MainContentBinding;
import U1.RefreshListBinding;
import U1.SearchBinding;

import X1.PaddingAnimationListener;
import X1.SheetFragment2;

import Y1.FileImageItem;
import Y1.ImageItem;

import Z0.BitmapUtils;

import app.imagesearch.Image;
import app.imagesearch.ImageExplorerPage;
import app.imagesearch.ImageSearchAdapter;
import app.imagesearch.ImageSelectionCallback;
import app.imagesearch.SearchResults;

import a6.EmojiConfigFactory;
import a6.FontCallback;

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

import androidx.fragment.app.p_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.export.ExportOverlayRunnable;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaper.modules.ImageExplorer;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;
import com.gallalor.xrecycler.XRecyclerView;

import e2.ImageFile;

import sheet.SheetFile;

import app.editor.CachedElement;
import app.editor.SheetConfig;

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

import k5.ImageCache;

import n0.BitmapPrintAdapter;

import app.saving.SaveController;
import app.saving.SaveRequest;

import selection.ItemRemover;
import selection.SelectableItem;
import selection.SelectionState;

import w4.Clock;

import app.compat.CompatUtils;

import z.ItemContext;

import z3.DensityUtil;

/**
 * Bundles unrelated UI and background jobs. kind selects the branch, and the meaning of first,
 * second and third depends on it. Kinds 7 and 8 work as a pair: 7 loads a bitmap and posts 8 to
 * the main looper.
 */
public final class UiTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public UiTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * 10 has no case label, so this lands in the default branch. With second left null, that
     * branch skips the delete-animation callback and only clears from the root state.
     */
    public UiTask(SelectionState SelectionBuilder, SelectionRefresher SelectionRefresher) {
        this.kind = 10;
        this.first = SelectionBuilder;
        this.second = null;
        this.third = SelectionRefresher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 1 calls the callable on the current thread and chains its Task into holder on
            // the given executor. If the call throws, holder.task is failed directly so that it
            // still completes.
            case 1:
                Callable callable = (Callable) this.first;
                Executor executor = (Executor) this.second;
                TaskHolder holder = (TaskHolder) this.third;
                try {
                    ((Task) callable.call()).addListener(executor, new ResultListener(holder, 2));
                } catch (Exception error) {
                    holder.task.setException(error);
                }
                return;
            // Kind 3 fills the results grid with one ImageItem per image, all sharing one
            // ItemContext, then restores the idle search UI. An empty result gives an empty grid
            // but still resets the UI.
            // Kind 5 starts loading EmojiCompat metadata on fontLoadExecutor. On any failure,
            // including a missing font provider, the handler is told and the executor is shut
            // down, so it is not left running after the failure.
            case 5:
                ContextProvider emojiOptimizer = (ContextProvider) this.first;
                FontCallback fontLoadHandler = (FontCallback) this.second;
                ThreadPoolExecutor fontLoadExecutor = (ThreadPoolExecutor) this.third;
                // getClass() only forces a null check. It sits outside the try, so a null provider
                // throws out of run() and the handler is not called.
                emojiOptimizer.getClass();
                try {
                    androidx.emoji2.text.f_2 emojiCompat = EmojiConfigFactory.create(emojiOptimizer.context);
                    if (emojiCompat == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    androidx.emoji2.text.o_2 metadataLoader = (androidx.emoji2.text.o_2) (androidx.emoji2.text.i) emojiCompat.b;
                    // The executor is set under the loader's lock before loading is requested.
                    synchronized (metadataLoader.w) {
                        metadataLoader.y = fontLoadExecutor;
                    }
                    ((androidx.emoji2.text.i) emojiCompat.b).a(new androidx.emoji2.text.k_2(fontLoadHandler, fontLoadExecutor));
                } catch (Throwable error) {
                    fontLoadHandler.onFailed(error);
                    fontLoadExecutor.shutdown();
                }
                return;
            // Kind 6 prints the sheet bitmap. A square or tall bitmap uses portrait media, a wide
            // one landscape. Color mode 2 is PrintAttributes.COLOR_MODE_COLOR.
            case 6:
                SheetExportOverlayView overlay = (SheetExportOverlayView) this.first;
                A5.Checks.checkNotNullParameter(overlay, "this$0");
                Context overlayContext = overlay.getContext();
                PrintHelper printerHelper = new PrintHelper(overlayContext, 17);
                printerHelper.scaleMode = 1;
                SheetConfig sheetConfig = (SheetConfig) this.second;
                sheetConfig.bounds.width();
                sheetConfig.bounds.height();
                Bitmap drawingBitmap = (Bitmap) this.third;
                // Without a bitmap no print job starts, but the event is still logged and the
                // overlay task still runs 1000 ms later.
                if (drawingBitmap != null) {
                    // "print" is Context.PRINT_SERVICE.
                    PrintManager printManager = (PrintManager) overlayContext.getSystemService("print");
                    PrintAttributes attributes = null;
                    PrintAttributes.MediaSize mediaSize = null;
                    if (drawingBitmap.getWidth() <= drawingBitmap.getHeight()) {
                        mediaSize = PrintAttributes.MediaSize.UNKNOWN_PORTRAIT;
                    } else {
                        mediaSize = PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;
                    }

                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    PrintAttributes.Builder attributesBuilder = builder.setMediaSize(mediaSize).setColorMode(2);
                    attributes = attributesBuilder.build();
                    BitmapPrintAdapter printHelper = new BitmapPrintAdapter(printerHelper, printerHelper.scaleMode, drawingBitmap);
                    printManager.print("Printing your sheet...", printHelper, attributes);
                }

                Clock.logEvent("user_prints_sheet", false);
                ExportOverlayRunnable overlayTask = new ExportOverlayRunnable(overlay, 1);
                CompatUtils.runOnUiThreadDelayed(overlayTask, 1000L);
                return;
        }
    }

}
