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
    public final Context first;
    public final AdFormat second;
    public final ViewReadyCallback third;

    public AdContentTask(Context context, AdFormat adFormat, ViewReadyCallback onViewReady) {
        this.first = context;
        this.second = adFormat;
        this.third = onViewReady;
    }

    @Override
    public final void run() {
        Context context = this.first;
        Intrinsics.checkNotNullParameter(context, "$context");
        AdFormat adFormat = this.second;
        Intrinsics.checkNotNullParameter(adFormat, "$adContent");
        ViewReadyCallback adContentCallback = this.third;
        Intrinsics.checkNotNullParameter(adContentCallback, "$onViewReady");
        AdContentView adContentView = new AdContentView(context);
        adContentView.setAdContent(adFormat);
        // -1 is MATCH_PARENT for both width and height.
        adContentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ViewReadyCallback runnable = adContentCallback;
        runnable.accept(adContentView);
    }
}
