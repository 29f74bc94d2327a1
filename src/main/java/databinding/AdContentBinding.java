/*
 * Inflates the ad_content layout and looks up the title, body, icon, image and action views once.
 * They are kept in final fields, so callers reach them without searching again. inflate never lets
 * the inflater attach the root; when asked, it adds the root to parent itself, then builds the
 * binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gallalor.sheetofpaper.R;

/**
 * Typed view references for the ad_content layout: one house-ad creative.
 */
public final class AdContentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView title;
    public final TextView body;
    public final ImageView icon;
    public final ImageView image;
    public final View actionButton;

    private AdContentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so any of these fields may be
        // null.
        this.title = rootView.findViewById(R.id.ad_title);
        this.body = rootView.findViewById(R.id.ad_body);
        this.icon = rootView.findViewById(R.id.ad_icon);
        this.image = rootView.findViewById(R.id.ad_image);
        this.actionButton = rootView.findViewById(R.id.ad_action);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AdContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.ad_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AdContentBinding(root);
    }
}
