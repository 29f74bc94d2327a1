package app.ads.selection;

import C1.LoadCallback;

import P2.AdListener;
import P2.AdView;
import P2.LoadError;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.Um;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kind 0 drives retried banner loads and reports once to a LoadCallback. Kind 1 forwards load
 * results to the Um instance in third. Each constructor fixes its kind, so the casts below match
 * the stored types.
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

    public AdLoadCallback(Um um, String adUnit, AdView adView, String extra) {
        this.kind = 1;
        this.first = adUnit;
        this.adView = adView;
        this.second = extra;
        this.third = um;
    }

    @Override
    public final void onLoadFailed(LoadError loadError) {
        switch (this.kind) {
            case 0:
                AtomicInteger atomicInteger = (AtomicInteger) this.third;
                // The counter is incremented before the check. Starting from 0, failures 1 and 2
                // schedule a retry and failure 3 reports false.
                if (atomicInteger.incrementAndGet() < 3) {
                    AdView adView = this.adView;
                    RetryLoadTask aboutSheetPage = new RetryLoadTask(adView, 1);
                    // The retry is posted to the main looper, whichever thread delivered the
                    // failure.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Delay is 5000 ms plus 1000 ms per failure so far, which gives 6000 ms after
                    // the first failure and 7000 ms after the second.
                    long j = ((atomicInteger.get() * 1000) + 5000);
                    handler.postDelayed(aboutSheetPage, j);
                    return;
                }

                ((LoadCallback) this.second).onResult(false);
                return;
            default:
                String reason = Um.W3(loadError);
                ((Um) this.third).X3(reason, (String) this.second);
                return;
        }
    }

    @Override
    public final void onLoaded() {
        switch (this.kind) {
            case 0:
                // getAndSet(false) lets only the first successful load report true. Later loads
                // from refreshes or retries report nothing.
                if (((AtomicBoolean) this.first).getAndSet(false)) {
                    ((LoadCallback) this.second).onResult(true);
                    return;
                }

                return;
            default:
                AdView adView = this.adView;
                final String str = (String) this.second;
                ((Um) this.third).T3(adView, (String) this.first, str);
                return;
        }
    }
}
