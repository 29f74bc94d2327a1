/*
 * Runs one of many unrelated small tasks, picked by the integer kind, on two objects captured at
 * construction. Each case casts captured0 and captured1 to the types its kind expects, so a kind
 * paired with the wrong objects fails with a ClassCastException inside run. The cases share no
 * state with one another. Several hand a value to a waiting party, such as a deferred handler, a
 * pending set, a task completion source, a latch or a semaphore; the rest post UI or platform
 * work. Kinds without a case of their own fall to the default, which runs a Runnable and then
 * counts down a latch.
 */
package app.dispatch;

import app.compat.CompatUtils;
import app.editor.ElementManager;
import app.editor.ToolMode;
import app.export.ExportController;
import app.image.ImagePutEvent;
import app.imagesearch.ImageSearchAdapter;
import app.saving.SaveController;
import app.saving.SheetRepository;
import app.sheet.MainScreenRunnable;
import app.sheet.PickerListener;
import app.sheet.SheetFragment;
import app.sheet.SheetFragment2;
import app.store.SheetStore;
import app.ui.binding.ContainerBinding;
import app.ui.binding.MainBinding;
import app.ui.binding.MainContentBinding;
import app.ui.binding.SearchBinding;
import bindings.ShopBinding;
import com.android.billingclient.api.ProductDetails;
import com.gallalor.comcore.purchase.ShopActivity;
import com.gallalor.sheetofpaper.app.Main;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.gallalor.xrecycler.XRecyclerView;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.ForcedSender;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.internal.ads.LongPressTimerTask;
import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import selection.DefaultItemBinder;
import selection.BaseItemBinder;
import sheet.GestureHandler;
import sheet.GestureState;
import sheet.SheetFile;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.io.File;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/** Runs one of several small tasks, chosen by kind, on two captured values. */
public final class TaskDispatcher implements Runnable {

    /**
     * Selects the case in run; values without their own case, such as 6, 7, 9 or 13, take the
     * default branch.
     */
    public final int kind;
    /**
     * Its type depends on kind; run casts it without any check.
     */
    public final Object captured0;
    public final Object captured1;

    /** Creates the dispatcher for one lambda capture set. */
    public TaskDispatcher(Object captured0, int kind, Object captured1) {
        this.kind = kind;
        this.captured0 = captured0;
        this.captured1 = captured1;
    }

    @Override
    public final void run() {
        // Cases end with break or return alike, since nothing follows the switch.
        switch (kind) {
            case 0: {
                DeferredHolder holder = (DeferredHolder) captured0;
                Provider result = (Provider) captured1;
                // A second provide is detected by comparing against the holder's own UNSET marker,
                // so value must start out equal to UNSET.
                if (holder.value != holder.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    DeferredHandler callback;
                    // The callback is taken and cleared and the value stored in one step under the
                    // holder's monitor, so each is read or written together.
                    synchronized (holder) {
                        callback = holder.callback;
                        holder.callback = null;
                        holder.value = result;
                    }

                    // The handler runs after the lock is released, not while the holder's monitor
                    // is held.
                    callback.handle(result);
                }
                break;
            }

            case 1: {
                ResultList list = (ResultList) captured0;
                Provider result = (Provider) captured1;
                synchronized (list) {
                    // A null values set means results are not collected yet, so the provider is
                    // kept in pending unresolved; otherwise it is resolved now with get and its
                    // result added.
                    if (list.values == null) {
                        list.pending.add(result);
                    } else {
                        list.values.add(result.get());
                    }
                }
                break;
            }

            case 2: {
                ThreadConfig config = (ThreadConfig) captured0;
                // Priority and the optional StrictMode policy are applied to the current thread
                // before the task runs; a null policy leaves the thread's existing policy in
                // place.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }

                ((Runnable) captured1).run();
                break;
            }

            case 3: {
                Callable callable = (Callable) captured0;
                TaskCompletionSource capture = (TaskCompletionSource) captured1;

                // Any Exception from call completes the task source exceptionally instead of
                // propagating; throwables that are not Exceptions still escape run.
                try {
                    Object result = callable.call();
                    capture.setResult(result);
                } catch (Exception e) {
                    capture.setException(e);
                }
                break;
            }

            case 4: {
                Activity activity = (Activity) captured0;
                Intent intent = (Intent) captured1;
                activity.startActivity(intent);
                break;
            }

            case 5: {
                String uri = (String) captured0;
                // These checks throw at once, naming the parameter, if either captured value is
                // null.
                Intrinsics.checkNotNullParameter(uri, "$uri");
                Main main = (Main) captured1;
                Intrinsics.checkNotNullParameter(main, "this$0");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(Uri.parse(uri));
                main.startActivity(intent);
                break;
            }

            case 8: {
                FontCallback callback = (FontCallback) captured0;
                Typeface tf = (Typeface) captured1;
                // Hands the loaded typeface to the callback on whichever thread runs this
                // dispatcher.
                callback.onFontRetrieved(tf);
                break;
            }

            case 10: {
                ((JobInfoSchedulerService) captured0).jobFinished((JobParameters) captured1, false);
                break;
            }

            case 11: {
                ShopActivity shop = (ShopActivity) captured0;
                Intrinsics.checkNotNullParameter(shop, "this$0");
                ShopBinding binding = shop.binding;
                Intrinsics.checkNotNull(binding);
                binding.tertiaryButton.setEnabled(true);
                ShopBinding binding1 = shop.binding;
                Intrinsics.checkNotNull(binding1);
                binding1.tertiaryButton.setAlpha(1.0F);
                ShopBinding binding2 = shop.binding;
                Intrinsics.checkNotNull(binding2);
                // The label is a string resource, a space, then the offer's formatted price; the
                // binding is checked non-null before each of the three uses.
                String s = shop.getString(2131820767) + " " + ((ProductDetails.OneTimePurchaseOfferDetails) captured1).getFormattedPrice();
                binding2.tertiaryButton.setText(s);
                break;
            }

            case 12: {
                TransportHolder holder = (TransportHolder) captured0;
                // getClass only forces a NullPointerException if the holder is null, before any
                // work starts.
                holder.getClass();

                try {
                    Transport transport = holder.transport;
                    Priority priority = Priority.HIGHEST;
                    // Send failures that are Exceptions are ignored, so the latch below is counted
                    // down whether sending throws or completes, releasing any thread waiting on
                    // it.
                    ForcedSender.sendBlocking(transport, priority);
                } catch (Exception e) {
                }

                ((CountDownLatch) captured1).countDown();
                return;
            }

            case 17: {
                ImagePutEvent event = (ImagePutEvent) captured0;
                Intrinsics.checkNotNullParameter(event, "$e");
                SheetFragment2 fragment = (SheetFragment2) captured1;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                event.apply();
                MainContentBinding binding = fragment.binding;
                // The fragment's binding must already be set; when it is null the property access
                // exception is thrown and the throw null after it is never reached.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }

                // A new binder for container items replaces the list's binder, and the layout
                // update is handed to CompatUtils.postToMainThread instead of being run here.
                DefaultItemBinder binder = new DefaultItemBinder(ContainerBinding.class);
                XRecyclerView list = binding.recyclerList;
                list.itemBinder = binder;
                CompatUtils.postToMainThread(list::updateLayout);
                break;
            }

            case 19: {
                ExportController controller = (ExportController) captured0;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // ImageView.setImageBitmap accepts null, which clears the overlay icon.
                controller.overlayViews.iconImage.setImageBitmap((Bitmap) captured1);
                break;
            }

            case 21: {
                Runnable task = (Runnable) captured1;
                Semaphore guard = (Semaphore) captured0;
                guard.getClass();

                // The finally releases one permit even when the task throws, so a permit is
                // returned on every exit while the exception still propagates.
                try {
                    task.run();
                    return;
                } finally {
                    guard.release();
                }
            }

            case 27: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) captured0;
                initializer.getClass();
                Handler handler;
                // From API 28 an async main-thread handler is used, whose messages are not held
                // behind synchronous barriers; older versions get a plain main-looper handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    Looper mainLooper = Looper.getMainLooper();
                    handler = new Handler(mainLooper);
                }

                // Math.max(1000, 1) is 1000, so the draw is 0 to 999 and the write runs 5000 to
                // 5999 ms later; a draw of 250 gives 5250 ms.
                int delay = new Random().nextInt(Math.max(1000, 1));
                // The posted lambda runs on the main looper and passes captured1 as the Context
                // for writing the profile.
                handler.postDelayed(() -> ProfileInstaller.writeProfile((Context) captured1), (long) (delay + 5000));
                return;
            }

            case 28: {
                // Delegates the whole step to the recycler view's static helper, passing the view
                // and the binder.
                XRecyclerView.applyItemBinder((XRecyclerView) captured0, (BaseItemBinder) captured1);
                return;
            }

            // Every other kind runs the Runnable and counts the latch down in finally, so a waiter
            // is released even when the task throws.
            default: {
                Runnable task = (Runnable) captured0;
                CountDownLatch latch = (CountDownLatch) captured1;
                try {
                    task.run();
                    return;
                } finally {
                    latch.countDown();
                }
            }
        }
    }

    /**
     * Captured state of the library kinds whose real classes keep it private: Firebase components'
     * OptionalProvider (kind 0) and LazySet (kind 1), Firebase's CustomThreadFactory (kind 2) and
     * the Crashlytics report queue's transport (kind 12). Fields only, as the kinds read them.
     */
    static final class DeferredHolder {
        /**
         * Marker compared by reference in kind 0; value holds it until a provider is stored.
         */
        Provider UNSET;
        /**
         * Volatile so the check made before taking the lock sees the latest stored provider.
         */
        volatile Provider value;
        /**
         * Called directly by kind 0, so it must be non-null then; it is set to null once the
         * provider is delivered.
         */
        DeferredHandler callback;
    }

    static final class ResultList {
        /**
         * Null while results are deferred; once set, providers are resolved straight into it.
         */
        volatile Set<Object> values;
        /**
         * Collects providers received while values is still null.
         */
        volatile Set<Provider> pending;
    }

    static final class ThreadConfig {
        /**
         * Passed to Process.setThreadPriority for the thread running kind 2.
         */
        int priority;
        StrictMode.ThreadPolicy policy;
    }

    static final class TransportHolder {
        /**
         * Sent with HIGHEST priority by kind 12.
         */
        Transport transport;
    }
}
