/*
 * Runs one of two UI actions on the shop activity, picked by the mode given at construction: mode
 * 0 disables the tertiary button, dims it to half opacity and replaces its text with a string
 * resource, while any other mode finishes the activity.
 */
package app.shop;

import bindings.ShopBinding;

import com.gallalor.comcore.purchase.ShopActivity;

public final class ShopButtonRunnable implements Runnable {
    public final int mode;
    public final ShopActivity activity;

    public ShopButtonRunnable(ShopActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShopActivity shopActivity = activity;
        switch (mode) {
            case 0: {
                ShopBinding shopBinding = shopActivity.binding;
                // Disabling and dimming together leave the button unclickable and visibly
                // inactive.
                shopBinding.tertiaryButton.setEnabled(false);
                ShopBinding shopBinding2 = shopActivity.binding;
                shopBinding2.tertiaryButton.setAlpha(0.5f);
                ShopBinding shopBinding3 = shopActivity.binding;
                shopBinding3.tertiaryButton.setText(shopActivity.getString(2131820775));
                return;
            }
            default: {
                shopActivity.finish();
                return;
            }
        }
    }
}
