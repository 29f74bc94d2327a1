/*
 * Wraps the fragment_container layout, whose root LinearLayout is the only view it exposes; it has
 * no bind method and looks up no children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallalor.sheetofpaper.R;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ContainerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached so parent only supplies layout params, then adds the root itself when
     * attachToParent is true, which needs a non-null parent. The root is cast to LinearLayout.
     */
    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        return new ContainerBinding((LinearLayout) root);
    }
}
