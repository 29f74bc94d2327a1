/*
 * Inflates the shop layout without attaching it and resolves the buttons and overlay once in the
 * private constructor, so inflate is the only way to build one and getRoot returns that unattached
 * root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.gallalor.comcore.R;

/**
 * Typed view references for the shop layout: close (primary), restore (secondary) and buy
 * (tertiary) buttons and the loading overlay.
 */
public final class ShopBinding implements ViewBinding {
    public final View rootView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button tertiaryButton;
    public final View overlay;

    private ShopBinding(View rootView) {
        this.rootView = rootView;
        // These ids resolve against the imported comcore R class, so a view missing from that
        // layout leaves its field null.
        this.primaryButton = rootView.findViewById(R.id.primary_button);
        this.secondaryButton = rootView.findViewById(R.id.secondary_button);
        this.tertiaryButton = rootView.findViewById(R.id.tertiary_button);
        this.overlay = rootView.findViewById(R.id.overlay);
    }

    public static ShopBinding inflate(LayoutInflater inflater) {
        return new ShopBinding(inflater.inflate(R.layout.shop, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
