package app.ads.selection;

import C1.LoadCallback;

import app.content.AdContent;
import app.content.AdController;
import app.pool.ViewReadyCallback;
import app.threads.MainThread;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Job that needs no loading. start reports success at once and cancel has nothing to undo.
 */
public final class OfflineRequestJob extends AdContent {
    public final AdFormat config;
    public final AdNetworkPicker host;
    public final Context context;
    public final ViewReadyCallback callback;
    public OfflineRequestJob(AdFormat config, AdNetworkPicker host, Context context, ViewReadyCallback callback) {
        this.config = config;
        this.host = host;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final long getTimeoutMs() {
        // The timeout is the format's own configured duration.
        return this.config.duration;
    }

    @Override
    public final void start(LoadCallback callback) {
        callback.onResult(true);
    }

    @Override
    public final void cancel() {}

    @Override
    public final void onSuccess(AdController controller) {
        // The same duration is credited to the OFFLINE_INTERNAL type total and to this format's
        // own total, and a missing entry in either map is skipped. After that, the ad view is
        // built through AdContentTask.
        AdFormat format = this.config;
        long duration = format.duration;
        AdNetworkPicker picker = this.host;

        AtomicLong remaining = (AtomicLong) picker.requestCounts.get(AdContentType.OFFLINE_INTERNAL);
        if (remaining != null) {
            remaining.addAndGet(duration);
        }

        AtomicLong remaining2 = (AtomicLong) picker.loadCounts.get(format);
        if (remaining2 != null) {
            remaining2.addAndGet(duration);
        }
        MainThread.post(new AdContentTask(this.context, format, this.callback));
    }
}
