/*
 * Runs one sheet-list job per kind, using three untyped slots whose meaning depends on the kind.
 * Kind 2 sizes and slides in the top preview card and animates the list's top padding. Kind 7 gets
 * a thumbnail from the PNG cache, or renders it and writes it to the cache, then posts a kind 8
 * task to the main looper. Kind 8 puts that bitmap on a card only if the card still shows the same
 * sheet. Every other kind removes an operation's selected items from a selection group.
 */
package app.ui.gallery;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.CompatUtils;
import app.dispatch.PurchaseCallback;
import app.files.FileUtils;
import app.rollout.ThumbnailRequest;
import app.saving.SaveRequest;
import app.screen.ScreenUtils;
import app.sheet.PaddingAnimationListener;
import app.sheet.SheetFragment2;
import app.store.SheetStore;
import app.ui.binding.DoubleImageCardBinding;
import app.ui.binding.MainContentBinding;
import app.util.DensityUtil;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.xrecycler.XRecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import operations.GroupOperation;
import selection.ItemRemover;
import selection.SelectionGroup;
import sheet.SheetFile;
import widgets.AnimatorStarter;

/**
 * The sheet list's jobs moved out of UiTask (same kinds): 2 the opened image's preview card, 7 a
 * thumbnail loaded off the main thread (posts 8), 8 the thumbnail shown, 10 (any other) the
 * operation's dropped items removed from the group.
 */
public final class GalleryTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The int kind comes last here. The three objects are stored in order as first, second and
     * third.
     */
    public GalleryTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * This is the kind 10 job. The group goes in first, the operation in third, and second stays
     * null because the default branch never reads it.
     */
    public GalleryTask(SelectionGroup SelectionBuilder, GroupOperation SelectionRefresher) {
        this.kind = 10;
        this.first = SelectionBuilder;
        this.second = null;
        this.third = SelectionRefresher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                MainActivity2 mainActivity2 = (MainActivity2) this.first;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                Ref.ObjectRef sheetPreview = (Ref.ObjectRef) this.second;
                Intrinsics.checkNotNullParameter(sheetPreview, "$preview");
                Fragment fragment = mainActivity2.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
                if (fragment instanceof SheetFragment2) {
                    SheetFragment2 sheetFragment = (SheetFragment2) fragment;
                    Bitmap bitmap = (Bitmap) sheetPreview.element;
                    Uri uri = (Uri) this.third;
                    sheetFragment.pendingUri = uri;
                    MainContentBinding b2 = sheetFragment.binding;
                    if (b2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    Point size = ScreenUtils.getScreenSize(sheetFragment.requireContext());
                    // For example, a 1080 px wide screen at density 2.75 loses 24dp (66 px),
                    // giving 1014. The 450dp cap is 1238 px, so the card is 1014 px wide.
                    float width = (size.x - DensityUtil.dpToPx(sheetFragment.requireContext(), 24));
                    int cardWidth = (int) Math.min((double) width, (double) DensityUtil.dpToPx(sheetFragment.requireContext(), 450));
                    View cardTop = b2.cardTop;
                    ViewGroup.LayoutParams layoutParams = cardTop.getLayoutParams();
                    layoutParams.width = cardWidth;
                    cardTop.setLayoutParams(layoutParams);
                    if (bitmap == null) {
                        b2.imageIcon.setImageResource(R.drawable.gallalor_icon_2);
                    } else {
                        b2.imageIcon.setImageBitmap(bitmap);
                    }

                    // The padding animates over 200 ms from the list's current top padding to the
                    // fragment's peek offset. The listener applies each value, and the animator is
                    // started from a task posted to the main thread.
                    sheetFragment.expanded = true;
                    int padding = b2.recyclerList.getPaddingTop();
                    ValueAnimator ofFloat = ValueAnimator.ofFloat((float) padding, (float) sheetFragment.getPeekOffset());
                    ofFloat.setDuration(200);
                    ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                    PaddingAnimationListener listener = new PaddingAnimationListener(sheetFragment, 0);
                    ofFloat.addUpdateListener(listener);
                    CompatUtils.postToMainThread(new AnimatorStarter(ofFloat, 2));
                    MainContentBinding b = sheetFragment.binding;
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // The card starts above the screen, raised by the top system inset plus 114dp.
                    // It is then animated to translation 0 over the same 200 ms as the padding.
                    float translation = -sheetFragment.getSystemInsets().top - DensityUtil.dpToPx(sheetFragment.requireContext(), 114);
                    b.cardTop.setTranslationY(translation);
                    b.cardTop.setVisibility(View.VISIBLE);
                    b.cardTop.animate().setListener(null).translationY(0).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                }
                return;
            case 7:
                SheetStore cache = (SheetStore) this.first;
                // getClass() is used only as a null check: it throws NullPointerException when no
                // store was passed.
                cache.getClass();
                ThumbnailRequest request = (ThumbnailRequest) this.second;
                Bitmap bitmap = null;
                // A cached PNG is read only if the request asks for it. A missing or unreadable
                // file makes decodeFile return null or throw, so the code falls through to
                // rendering.
                if (request.readCache) {
                    File cacheFile = cache.getCacheFile(((SaveRequest) request.sheet).sheetId);
                    try {
                        bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    } catch (Throwable ignored) {
                        bitmap = null;
                    }
                }

                PurchaseCallback result = (PurchaseCallback) this.third;
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new GalleryTask(result, request, bitmap, 8));
                } else {
                    File imageFile = ((SaveRequest) request.sheet).file;
                    try {
                        // Rendering the .sheet file can throw. That is logged and leaves the
                        // bitmap null, and then nothing is posted, so the card keeps whatever it
                        // showed.
                        bitmap = SheetFile.renderPreview(imageFile);
                    }catch (Throwable ex){
                        ex.printStackTrace();
                    }

                    if(bitmap != null){
                        File cacheFile = cache.getCacheFile(((SaveRequest) request.sheet).sheetId);
                        // The render is written at quality 80 (PNG ignores quality). A failed
                        // write deletes the partial file, but the bitmap is still posted for
                        // display.
                        try (FileOutputStream fos = new FileOutputStream(cacheFile)){
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        }catch (Exception ex){
                            ex.printStackTrace();
                            FileUtils.delete(cacheFile);
                        }
                        new Handler(Looper.getMainLooper()).post(new GalleryTask(result, request, bitmap, 8));
                    }
                }
                return;
            case 8:
                PurchaseCallback se = (PurchaseCallback) this.first;
                SaveRequest savedEntry = (SaveRequest) se.first;
                Intrinsics.checkNotNullParameter(savedEntry, "$se");
                DoubleImageCardBinding res = (DoubleImageCardBinding) se.third;
                Intrinsics.checkNotNullParameter(res, "$b");
                ThumbnailRequest cacheRequest = (ThumbnailRequest) this.second;
                Intrinsics.checkNotNullParameter(cacheRequest, "request");
                SaveRequest requestedEntry = (SaveRequest) cacheRequest.sheet;
                // The comparison is by reference: the entry bound to the card when the load began
                // must still be the requested one. A card rebound to another sheet while the load
                // ran does not get the wrong thumbnail.
                if (requestedEntry == savedEntry) {
                    Bitmap loaded = (Bitmap) this.third;
                    res.imageFirst.setImageBitmap(loaded);
                }

                return;
            default:
                SelectionGroup selectionState = (SelectionGroup) this.first;
                GroupOperation operation = (GroupOperation) this.third;
                SelectionGroup rootState = selectionState;
                rootState.getClass();
                // Each id in the operation's selected set is removed from the root group through
                // ItemRemover.
                operation.selectedSet.forEach(new ItemRemover(rootState));
                RecyclerView recyclerView = selectionState.recyclerView;
                // Only an XRecyclerView is refreshed; any other list is left as it is.
                if (recyclerView instanceof XRecyclerView) {
                    XRecyclerView xRecyclerView = (XRecyclerView) recyclerView;
                    xRecyclerView.refresh();
                }

                return;
        }
    }
}
