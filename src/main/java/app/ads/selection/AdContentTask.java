/*
 * Builds a house-ad view for one AdFormat on whichever thread runs this task, then passes the
 * finished view to a ViewReadyCallback. The context, format and callback are captured at
 * construction. run checks each of them, creates an AdContentView, gives it the format and
 * full-size frame layout params, and then calls accept.
 */
package app.ads.selection;

import android.content.Context;
import android.widget.FrameLayout;

import app.ads.view.AdContentView;
import app.pool.ViewReadyCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a house-ad view for the format and hands it to the callback.
 */
public final class AdContentTask implements Runnable {
    public final Context context;
    public final AdFormat format;
    public final ViewReadyCallback callback;

    public AdContentTask(Context context, AdFormat adFormat, ViewReadyCallback onViewReady) {
        this.context = context;
        this.format = adFormat;
        this.callback = onViewReady;
    }

    @Override
    public final void run() {
        Context context = this.context;
        // Each check throws if its captured value is null, before any view is built.
        Intrinsics.checkNotNullParameter(context, "$context");
        AdFormat adFormat = this.format;
        Intrinsics.checkNotNullParameter(adFormat, "$adContent");
        ViewReadyCallback adContentCallback = this.callback;
        Intrinsics.checkNotNullParameter(adContentCallback, "$onViewReady");
        AdContentView adContentView = new AdContentView(context);
        adContentView.setAdContent(adFormat);
        // -1 is MATCH_PARENT for both width and height.
        adContentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ViewReadyCallback runnable = adContentCallback;
        // The receiver gets an AdContentView; for example, AdViewContentCallback casts it to View.
        runnable.accept(adContentView);
    }
}
