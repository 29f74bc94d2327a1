/*
 * Adapts one banner AdView to the AdContent job contract, with a fixed timeout. start and cancel
 * only post work to the main thread. onSuccess credits the timeout amount to the banner total in
 * the host's request counts, then posts a dispatch carrying the view-ready callback and the view.
 */
package app.ads.selection;

import C1.LoadCallback;

import app.ads.AdViewContentCallback;
import app.content.AdContent;
import app.content.AdController;
import app.dispatch.DispatchTask;
import app.pool.ViewReadyCallback;
import app.threads.MainThread;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Banner job. start posts a load through BannerLoadTask, and cancel posts the banner's end through
 * RetryLoadTask kind 0. The flag and counter are shared across calls, so retries and the
 * first-load report span them.
 */
public final class TimedRequestJob extends AdContent {
    /**
     * Serves both as the job's timeout and as the amount added to the BANNER request total on
     * success: 120000 ms, which is two minutes.
     */
    private static final long BANNER_TIMEOUT_MS = 120000L;
    public final AdNetworkPicker host;
    public final AdView loader;
    public final AtomicBoolean isFirstLoad;
    public final AtomicInteger tries;
    public final ViewReadyCallback callback;

    public TimedRequestJob(AdView loader, AtomicBoolean isFirstLoad, AtomicInteger tries, AdNetworkPicker host, AdViewContentCallback callback) {
        this.loader = loader;
        this.isFirstLoad = isFirstLoad;
        this.tries = tries;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final long getTimeoutMs() {
        return BANNER_TIMEOUT_MS;
    }

    @Override
    public final void start(LoadCallback callback) {
        AtomicBoolean isFirstLoad = this.isFirstLoad;
        AtomicInteger tries = this.tries;
        AdView loader = this.loader;
        MainThread.post(new BannerLoadTask(loader, isFirstLoad, callback, tries));
    }

    @Override
    public final void cancel() {
        MainThread.post(new RetryLoadTask(this.loader, 0));
    }

    @Override
    public final void onSuccess(AdController controller) {
        // If the map has no BANNER entry, the credit is skipped, but the dispatch below is posted
        // either way.
        AtomicLong remaining = (AtomicLong) this.host.requestCounts.get(AdContentType.BANNER);
        if (remaining != null) {
            remaining.addAndGet(BANNER_TIMEOUT_MS);
        }

        MainThread.post(new DispatchTask(this.callback, 9, this.loader));
    }
}
