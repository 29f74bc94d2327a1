/*
 * Starts one banner request on the given AdView and attaches an AdLoadCallback. The callback is
 * built from the same first-load flag, LoadCallback and retry counter objects this task holds, not
 * copies. Whatever it records in the atomics is seen by anyone else holding those instances.
 */
package app.ads.selection;

import C1.LoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts a banner load on the AdView. The shared first-load flag, the load callback and the retry
 * counter go to the AdLoadCallback, which decides between retrying and reporting.
 */
public final class BannerLoadTask implements Runnable {
    public final AdView loader;
    public final AtomicBoolean isFirstLoad;
    public final LoadCallback callback;
    public final AtomicInteger tries;

    public BannerLoadTask(AdView loader, AtomicBoolean isFirstLoad, LoadCallback callback, AtomicInteger tries) {
        this.loader = loader;
        this.isFirstLoad = isFirstLoad;
        this.callback = callback;
        this.tries = tries;
    }

    @Override
    public final void run() {
        final AtomicBoolean isFirstLoad = this.isFirstLoad;
        Intrinsics.checkNotNullParameter(isFirstLoad, "$isFirstLoad");
        final LoadCallback callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        final AtomicInteger tries = this.tries;
        Intrinsics.checkNotNullParameter(tries, "$tries");

        // A fresh request with no extra targeting is built on every run.
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView loader = this.loader;
        loader.loadAd(adRequest);
        // A new AdLoadCallback is attached on every run, replacing any listener an earlier run set
        // on this AdView.
        loader.setAdListener(new AdLoadCallback(isFirstLoad, callback, tries, loader));
    }
}
