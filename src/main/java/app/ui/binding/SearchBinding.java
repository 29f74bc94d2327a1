/*
 * Inflates the search layout, a LinearLayoutCompat holding a search card, a results list, an edit
 * text and a clear card with its icon. The three-argument inflate optionally attaches the root to
 * a parent. It then resolves card_search, recycler_items, edit_text, card_clear and image_clear in
 * that order. The first id that resolves to null is reported in a NullPointerException, and
 * getRoot returns the root LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.google.android.material.card.MaterialCardView;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SearchBinding implements ViewBinding {
    public final MaterialCardView cardClear;

    public final MaterialCardView cardSearch;

    public final AppCompatEditText editText;

    public final ImageView imageClear;

    public final LinearLayoutCompat linearRoot;

    public final GallalorRecyclerView recyclerResults;

    /**
     * Argument order follows the lookup order in inflate: search card, results list, edit text,
     * clear card, clear icon. It is not the field declaration order.
     */
    public SearchBinding(LinearLayoutCompat linearRoot, MaterialCardView cardSearch,
            GallalorRecyclerView recyclerResults, AppCompatEditText editText,
            MaterialCardView cardClear, ImageView imageClear) {
        this.linearRoot = linearRoot;
        this.cardSearch = cardSearch;
        this.recyclerResults = recyclerResults;
        this.editText = editText;
        this.cardClear = cardClear;
        this.imageClear = imageClear;
    }

    public static SearchBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false, since a true flag calls
     * parent.addView.
     */
    public static SearchBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(R.layout.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            id = R.id.card_search;
            MaterialCardView cardSearch = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardSearch == null) {
                break missingId;
            }
            // The results list uses the recycler_items id. In this layout the view must be a
            // GallalorRecyclerView, not the XRecyclerView that refresh_list uses under the same
            // id.
            id = R.id.recycler_items;
            // A view of any class other than GallalorRecyclerView under this id makes the cast
            // throw ClassCastException, not the missing-view NullPointerException.
            GallalorRecyclerView recyclerResults = (GallalorRecyclerView) ViewBindings.findChildViewById(root, id);
            if (recyclerResults == null) {
                break missingId;
            }
            id = R.id.edit_text;
            AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(root, id);
            if (editText == null) {
                break missingId;
            }
            id = R.id.card_clear;
            MaterialCardView cardClear = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardClear == null) {
                break missingId;
            }
            id = R.id.image_clear;
            ImageView imageClear = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageClear == null) {
                break missingId;
            }
            // The cast of root to LinearLayoutCompat fails with ClassCastException if the layout's
            // root element has another class.
            return new SearchBinding((LinearLayoutCompat) root, cardSearch, recyclerResults, editText, cardClear, imageClear);
        }
        // For example, if image_clear is the only view absent, every earlier lookup succeeds, and
        // the message ends in its id/image_clear resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return linearRoot;
    }
}
