/*
 * Hands a ready view to its AdvertisingView through switchContentView, together with the timestamp
 * captured at construction. Both switch branches make the same call, so the id never changes the
 * outcome.
 */
package app.ads;

import android.view.View;

import app.pool.ViewReadyCallback;

import com.gallalor.comcore.ads.AdvertisingView;

public final class AdViewContentCallback implements ViewReadyCallback {
    public final int id;
    public final AdvertisingView view;
    public final long timestamp;

    public AdViewContentCallback(AdvertisingView view, long timestamp, int id) {
        this.id = id;
        this.view = view;
        this.timestamp = timestamp;
    }

    @Override
    public final void accept(Object obj) {
        long timestamp = this.timestamp;
        AdvertisingView view = this.view;
        // The delivered object must be a View, or the cast throws.
        View contentView = (View) obj;
        switch (this.id) {
            case 0:
                view.switchContentView(contentView, timestamp);
                return;
            default:
                view.switchContentView(contentView, timestamp);
                return;
        }
    }
}
