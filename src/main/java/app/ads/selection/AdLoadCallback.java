/*
 * Listens to one AdView's load events and passes the result back to a LoadCallback. The caller
 * hands in the AtomicBoolean, the AtomicInteger attempt counter and the view, so the code that
 * starts the load can share them. All of this listener's state lives in those objects.
 */
package app.ads.selection;

import C1.LoadCallback;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kind 0 drives retried banner loads and reports once to a LoadCallback.
 */
public final class AdLoadCallback extends AdListener {

    public final int kind;
    public final Serializable first;
    public final AdView adView;
    public final Object second;
    public final Object third;

    public AdLoadCallback(AtomicBoolean atomicBoolean, LoadCallback loadCallback, AtomicInteger atomicInteger, AdView adView) {
        this.kind = 0;
        this.first = atomicBoolean;
        this.second = loadCallback;
        this.third = atomicInteger;
        this.adView = adView;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        switch (this.kind) {
            case 0:
                AtomicInteger atomicInteger = (AtomicInteger) this.third;
                // Each failure counts one attempt. After attempts 1 and 2, a fresh load is
                // scheduled on the main looper after 5000 + 1000 × count ms, which gives 6000 ms
                // and then 7000 ms. The third failure is not retried and falls through to report
                // false.
                if (atomicInteger.incrementAndGet() < 3) {
                    AdView adView = this.adView;
                    RetryLoadTask retry = new RetryLoadTask(adView, 1);
                    Handler handler = new Handler(Looper.getMainLooper());
                    long delay = ((atomicInteger.get() * 1000) + 5000);
                    handler.postDelayed(retry, delay);
                    return;
                }
                // The callback hears once: a first load that already reported true, or an
                // earlier false, leaves nothing to report.
                if (!((AtomicBoolean) this.first).getAndSet(false)) return;

                ((LoadCallback) this.second).onResult(false);
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (this.kind) {
            case 0:
                // Only a success that finds the flag still set reports true. Later loads of the
                // same view, such as refreshes, find the flag cleared and report nothing.
                if (((AtomicBoolean) this.first).getAndSet(false)) {
                    ((LoadCallback) this.second).onResult(true);
                    return;
                }

                return;
        }
    }
}
