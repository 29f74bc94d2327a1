/*
 * Inflates the advertising_view layout and keeps typed references to its root frame, the loading
 * placeholder, the shimmer view and the content frame. The constructor is private, so inflate is
 * the only way to build one.
 */
package adbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gallalor.sheetofpaper.R;

/**
 * Typed view references for the advertising_view layout: the shimmering placeholder and the
 * container of the ad content.
 */
public final class AdvertisingBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final View loadingContainer;
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout contentContainer;

    /**
     * Each child is looked up once here, so the fields stay fixed for the binding's life.
     */
    private AdvertisingBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.loadingContainer = rootView.findViewById(R.id.ad_loading_container);
        this.shimmerLayout = rootView.findViewById(R.id.ad_shimmer);
        this.contentContainer = rootView.findViewById(R.id.ad_content_container);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AdvertisingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so it only supplies layout params. When
        // attachToParent is true the root is added afterwards, and parent must then be non-null.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.advertising_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AdvertisingBinding(root);
    }
}
