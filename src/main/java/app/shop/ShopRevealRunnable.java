/*
 * Shows or hides the shop overlay, with a 300 ms fade when animate is set or an instant change
 * otherwise.
 */
package app.shop;

import bindings.ShopBinding;

import app.ads.VisibilityEndAction;
import app.ads.selection.ClickListenerFactory;
import app.ads.view.ActionListener;

import com.gallalor.comcore.purchase.ShopActivity;

public final class ShopRevealRunnable implements Runnable {
    public final ShopActivity activity;
    public final boolean animate;
    public final boolean visible;

    public ShopRevealRunnable(ShopActivity activity, boolean animate, boolean visible) {
        this.activity = activity;
        this.animate = animate;
        this.visible = visible;
    }

    @Override public final void run() {
        ShopActivity shopActivity = activity;
        ShopBinding shopBinding = shopActivity.binding;
        // The overlay is set to VISIBLE first so a fade-in can be seen; the end action built from
        // visible and the activity runs when the fade finishes.
        shopBinding.overlay.setVisibility(0);
        ShopBinding shopBinding2 = shopActivity.binding;
        shopBinding2.overlay.animate().setDuration(animate ? 300L : 0L).alpha(visible ? 1.0f : 0.0f).withEndAction(new VisibilityEndAction(visible, shopActivity, 1)).start();
        ShopBinding shopBinding3 = shopActivity.binding;
        // A click listener is attached only while showing; hiding clears it.
        ClickListenerFactory factory = visible ? new ClickListenerFactory(1) : null;
        shopBinding3.overlay.setOnClickListener(factory != null ? new ActionListener(factory, 1) : null);
    }
}
