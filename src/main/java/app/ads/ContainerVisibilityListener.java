/*
 * Keeps an AdvertisingContainer hidden while ads are disabled. Each change records the flag and
 * sets visibility to GONE (8), or back to the container's requested visibility when enabled;
 * onUpdated does nothing.
 */
package app.ads;

import com.gallalor.comcore.ads.AdvertisingContainer;

public final class ContainerVisibilityListener implements ConsentListener {
    public final AdvertisingContainer container;

    public ContainerVisibilityListener(AdvertisingContainer container) {
        this.container = container;
    }

    @Override // app.ads.ConsentListener
    public final void onEnabledChanged(boolean enabled) {
        AdvertisingContainer container = this.container;
        container.shouldShow = enabled;
        container.setVisibility(enabled ? container.requestedVisibility : 8);
    }

    @Override // app.ads.ConsentListener
    public final void onUpdated() {
    }
}
