/*
 * Performs one deferred call per instance. run() switches on the type fixed at construction and
 * casts the stored target to the class that case expects, so a target that does not match its type
 * fails with ClassCastException only when run() executes. Type 12 goes through loadEmojiMetadata.
 * That method fetches a font, builds a typeface and metadata from the memory-mapped font file
 * inside trace sections, and reports the result or any failure to a callback read under the
 * loader's lock. Any type without its own case, such as 0, 1, 3, 4 or 8, takes the default branch.
 */
package app.ads;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.emoji2.text.o_2;
import androidx.lifecycle.D_2;
import androidx.lifecycle.t_2;

import app.analytics.AnalyticsTracker;
import app.buffers.BufferUtils;
import app.dispatch.DispatchRunnable;
import app.drag.DragHelper;
import app.emoji.EmojiMetadata;
import app.fonts.FontResult;
import app.functions.Action;
import app.geometry.ImagePoint;
import app.setup.AppSetup;
import app.sheets.SettleTracker;
import app.store.EventStore;
import app.textfield.DropdownMenuDelegate;
import app.textfield.EndIconDelegate;
import app.typeface.TypefaceHelper;
import app.work.WorkItem;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaper.PenDemoView;
import com.gallalor.sheetofpaper.app.Main;
import com.gallalor.sheetofpaper.modules.ImageExplorer;
import com.gallalor.sheetofpaperview.objects.lines.CubicSpline;
import com.gallalor.xrecycler.XRecyclerView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;

/**
 * Runs one of several deferred actions; the type selects the action and the target is its receiver.
 */
public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Every failure after the initial check, including the RuntimeExceptions thrown here, is
     * caught as a Throwable and sent to onMetadataFailed instead of escaping run().
     */
    private final void loadEmojiMetadata() {
        o_2 loader = (o_2) this.target;
        // Skips all work when no callback is registered, checked under the same lock that guards
        // delivery below.
        synchronized (loader.w) {
            if (loader.A == null) {
                return;
            }
        }
        try {
            FontResult font = loader.d();
            int statusCode = font.statusCode;
            if (statusCode == 2) {
                synchronized (loader.w) {}
            }
            // Only status 0 counts as success; any other status becomes an exception that lands in
            // the catch and the failure callback.
            if (statusCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
            }
            EmojiMetadata metadata;
            try {
                // Each nested section is closed in its own finally, so begin and end calls stay
                // balanced on this thread even when building the typeface or metadata throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.d;
                FontResult[] fonts = {font};
                Typeface typeface = TypefaceHelper.impl.createFromFontInfo(context, fonts, 0);
                MappedByteBuffer buffer = BufferUtils.mmap(loader.d, font.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, com.bumptech.glide.d_2.m(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock, because the lock was released while
            // loading and the field may since have become null.
            synchronized (loader.w) {
                AnalyticsTracker callback = loader.A;
                if (callback != null) {
                    callback.onMetadataLoaded(metadata);
                }
            }
            // The same call follows the failure callback below, so it is reached whether loading
            // succeeded or failed.
            loader.b();
        } catch (Throwable e) {
            synchronized (loader.w) {
                AnalyticsTracker callback = loader.A;
                if (callback != null) {
                    callback.onMetadataFailed(e);
                }
            }
            loader.b();
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 2:
                {
                    WorkItem item = (WorkItem) this.target;
                    // Wraps the item in a DispatchRunnable of type 8 and posts it to the item's
                    // store rather than doing the work inline.
                    DispatchRunnable runnable = new DispatchRunnable(item, 8);
                    ((EventStore) item.store).post(runnable);
                    return;
                }
            case 5:
                {
                    Main main = (Main) this.target;
                    // Setup failures are printed and swallowed, so run() still returns normally to
                    // the thread that invoked it.
                    try {
                        AppSetup.run(main);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 6:
                ((CarouselLayoutManager) this.target).i0();
                return;
            case 7:
                {
                    Action action = (Action) this.target;
                    action.invoke();
                    return;
                }
            case 9:
                ((androidx.activity.k_2) this.target).invalidateOptionsMenu();
                return;
            case 10:
                {
                    androidx.activity.j_2 holder = (androidx.activity.j_2) this.target;
                    // The pending runnable runs at most once, because its field is cleared after
                    // it completes; if it throws, the field stays set.
                    Runnable pending = holder.u;
                    if (pending != null) {
                        pending.run();
                        holder.u = null;
                    }
                    return;
                }
            case 11:
                androidx.activity.l_2.a((androidx.activity.l_2) this.target);
                return;
            case 12:
                loadEmojiMetadata();
                return;
            case 13:
                {
                    D_2 owner = (D_2) this.target;
                    // ON_PAUSE is dispatched only when pauseCount is zero, and it sets the flag
                    // that ON_STOP requires. ON_STOP also needs a second counter to be zero, so
                    // stop can follow pause in the same run but never happens without that flag.
                    int pauseCount = owner.u;
                    t_2 registry = owner.y;
                    if (pauseCount == 0) {
                        owner.v = true;
                        registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                    }
                    if (owner.d == 0 && owner.v) {
                        registry.d(androidx.lifecycle.l_2.ON_STOP);
                        owner.w = true;
                    }
                    return;
                }
            case 14:
                ((com.google.android.material.timepicker.e) this.target).m();
                return;
            case 15:
                {
                    SettleTracker tracker = (SettleTracker) this.target;
                    tracker.settling = false;
                    SideSheetBehavior behavior = (SideSheetBehavior) tracker.behavior;
                    DragHelper dragHelper = behavior.i;
                    // While the drag helper reports it is still moving, settling continues toward
                    // the same target state; otherwise the target state is passed on only if the
                    // behavior's state field equals 2.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        tracker.continueSettling(tracker.targetState);
                    } else if (behavior.h == 2) {
                        behavior.r(tracker.targetState);
                    }
                    return;
                }
            case 16:
                ((EndIconDelegate) this.target).animateIcon(true);
                return;
            case 17:
                {
                    DropdownMenuDelegate delegate = (DropdownMenuDelegate) this.target;
                    // The popup's current visibility is copied into both the end icon's checked
                    // state and the cached flag, keeping the two in step.
                    boolean popupShowing = delegate.autoCompleteTextView.isPopupShowing();
                    delegate.setEndIconChecked(popupShowing);
                    delegate.popupShowing = popupShowing;
                    return;
                }
            case 18:
                ((TextInputLayout) this.target).w.requestLayout();
                return;
            case 19:
                {
                    com.bumptech.glide.manager.e queue = (com.bumptech.glide.manager.e) this.target;
                    // Drains the list in FIFO order, running the head before removing it. A task
                    // that throws is printed so later tasks still run. Tasks appended during
                    // draining run in the same pass. The emptiness check before removal covers a
                    // task that emptied the list itself.
                    while (!((ArrayList) queue.u).isEmpty()) {
                        try {
                            ((Runnable) ((ArrayList) queue.u).get(0)).run();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (!((ArrayList) queue.u).isEmpty()) {
                            ((ArrayList) queue.u).remove(0);
                        }
                    }
                    queue.d = false;
                    return;
                }
            default:
                ((XRecyclerView) this.target).updateLayout();
                return;
        }
    }
}
