package app.dispatch;

import android.app.Activity;

import app.ads.ConsentListener;
import app.ads.ConsentManager;
import app.ads.FormCallback;
import app.pool.ViewReadyCallback;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

/** Runs one of the ads' small tasks, chosen by kind, on two captured values. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object captured0;
    public final Object captured1;

    public DispatchTask(Object captured0, int kind, Object captured1) {
        this.kind = kind;
        this.captured0 = captured0;
        this.captured1 = captured1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                ConsentManager manager = (ConsentManager) captured0;
                Intrinsics.checkNotNullParameter(manager, "this$0");
                ConsentListener callback = (ConsentListener) captured1;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                // onUpdated fires only once the form has been shown. onEnabledChanged fires every
                // time.
                if (manager.formShown) {
                    callback.onUpdated();
                }

                callback.onEnabledChanged(manager.adsEnabled);
                break;
            }

            case 7: {
                Activity activity = (Activity) captured0;
                ConsentManager manager = (ConsentManager) captured1;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(manager, "this$0");
                FormCallback formCallback = new FormCallback(manager);
                MobileAds.initialize(activity, status -> formCallback.onReady());
                return;
            }

            case 9: {
                ViewReadyCallback callback = (ViewReadyCallback) captured0;
                Intrinsics.checkNotNullParameter(callback, "$onViewReady");
                AdView handle = (AdView) captured1;
                callback.accept(handle);
                break;
            }
        }
    }
}
