package app.ads;

import com.gallalor.comcore.ads.AdvertisingView;

/**
 * Ends a fade. Kind 0: the ad slot's loading placeholder stops its shimmer once the content shows.
 */
public final class VisibilityEndAction implements Runnable {
    public final boolean visible;
    public final Object owner;
    public final int kind;

    public VisibilityEndAction(boolean visible, Object owner, int kind) {
        this.visible = visible;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!visible) {
            ((AdvertisingView) owner).getBinding().shimmerLayout.stopShimmer();
        }
    }
}
