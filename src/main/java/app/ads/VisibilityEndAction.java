package app.ads;

import android.view.View;

import com.gallalor.comcore.ads.AdvertisingView;
import com.gallalor.comcore.purchase.ShopActivity;

/**
 * Merged end action of a fade; kind picks the owner. Kind 0: the ad slot's loading placeholder
 * stops its shimmer once the content shows. Kind 1: the shop's loading overlay leaves the layout
 * once it has faded out.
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
    public void run() {
        switch (kind) {
            case 0:
                if (!visible) {
                    ((AdvertisingView) owner).getBinding().shimmerLayout.stopShimmer();
                }
                return;
            case 1:
                if (!visible) {
                    ((ShopActivity) owner).binding.overlay.setVisibility(View.GONE);
                }
                return;
        }
    }
}
