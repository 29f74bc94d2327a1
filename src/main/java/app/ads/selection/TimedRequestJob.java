package app.ads.selection;

import B4.TaskDispatcher;

import C1.LoadCallback;

import E1.AdViewClickListener;

import H1.AdRequestJob;

import J4.ScreenUtils;

import N.ViewReadyCallback;

import P2.AdView;

import g5.BillingConnectionCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Banner job. start posts a load through DispatchTask kind 0, and cancel posts a refresh through
 * RetryLoadTask kind 0. The flag and counter are shared across calls, so retries and the
 * first-load report span them.
 */
public final class TimedRequestJob extends AdRequestJob {
    /**
     * 120000 ms is two minutes. It is both the job's timeout and the amount credited to the banner
     * total on success.
     */
    private static final long BANNER_TIMEOUT_MS = 120000L;
    public final AdNetworkPicker host;
    public final AdView loader;
    public final AtomicBoolean isFirstLoad;
    public final AtomicInteger tries;
    public final ViewReadyCallback callback;

    public TimedRequestJob(AdView loader, AtomicBoolean isFirstLoad, AtomicInteger tries, AdNetworkPicker host, AdViewClickListener callback) {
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
        ScreenUtils.post(new DispatchTask(loader, isFirstLoad, callback, tries, 0));
    }

    @Override
    public final void cancel() {
        ScreenUtils.post(new RetryLoadTask(this.loader, 0));
    }

    @Override
    public final void onSuccess(BillingConnectionCallback adsRemovedCtx) {
        AtomicLong remaining = (AtomicLong) this.host.durationByType.get(AdType.BANNER);
        // If the host has no BANNER entry, nothing is credited.
        if (remaining != null) {
            remaining.addAndGet(BANNER_TIMEOUT_MS);
        }

        ScreenUtils.post(new TaskDispatcher(this.callback, 9, this.loader));
    }
}
