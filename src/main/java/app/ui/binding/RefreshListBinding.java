/*
 * Inflates the refresh_list layout, whose root is a LinearLayoutCompat. It keeps references to an
 * inner LinearLayout, an action button, an XRecyclerView and a SwipeRefreshLayout. The
 * three-argument inflate optionally attaches the root to a parent, then looks up linear_layout,
 * button_action, recycler_items and refresh_layout in that order. The first missing one is
 * reported by resource name in a NullPointerException. getRoot returns linearRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallalor.xrecycler.XRecyclerView;
import com.google.android.material.button.MaterialButton;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
    public final MaterialButton buttonAction;

    public final LinearLayout linearLayout;

    public final LinearLayoutCompat linearRoot;

    public final XRecyclerView recyclerItems;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Parameters follow the order of the lookups in inflate. The root LinearLayoutCompat comes
     * first and is what getRoot returns.
     */
    public RefreshListBinding(LinearLayoutCompat linearRoot, LinearLayout linearLayout,
            MaterialButton buttonAction, XRecyclerView recyclerItems,
            SwipeRefreshLayout refreshLayout) {
        this.linearRoot = linearRoot;
        this.linearLayout = linearLayout;
        this.buttonAction = buttonAction;
        this.recyclerItems = recyclerItems;
        this.refreshLayout = refreshLayout;
    }

    public static RefreshListBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, because addView is called on it.
     */
    public static RefreshListBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            id = R.id.linear_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (linearLayout == null) {
                break missingId;
            }
            id = R.id.button_action;
            MaterialButton buttonAction = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (buttonAction == null) {
                break missingId;
            }
            id = R.id.recycler_items;
            // recycler_items is cast to XRecyclerView here; the same id must hold a different
            // recycler class in search, so each layout has to declare the class its binding
            // expects.
            XRecyclerView recyclerItems = (XRecyclerView) ViewBindings.findChildViewById(root, id);
            if (recyclerItems == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // Throws ClassCastException if the root element of refresh_list is not a
            // LinearLayoutCompat.
            return new RefreshListBinding((LinearLayoutCompat) root, linearLayout, buttonAction, recyclerItems, refreshLayout);
        }
        // id is the last value assigned before the break; a missing refresh_layout, for example,
        // produces a message ending in its id/refresh_layout resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return linearRoot;
    }
}
