/*
 * Inflates the expandable_item layout, whose root is a ConstraintLayout. It exposes four linear
 * layouts and two cards as fields, plus a nested CardItemBinding for an included layout. The
 * three-argument inflate resolves the children in order: linear_first, card_primary,
 * card_secondary, linear_second, linear_third, included_item, linear_fourth. It stops at the first
 * one missing and throws a NullPointerException that names it. getRoot returns the
 * ConstraintLayout stored in layoutRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExpandableItemBinding implements ViewBinding {
    public final MaterialCardView cardFirst;

    public final MaterialCardView cardSecond;

    public final CardItemBinding includedItem;

    public final LinearLayout linearFirst;

    public final LinearLayout linearFourth;

    public final LinearLayout linearSecond;

    public final LinearLayout linearThird;

    public final ConstraintLayout layoutRoot;

    /**
     * Parameter order differs from field order, and linearFirst comes before the two cards.
     * Callers must pass views in exactly this positional order, because most neighbouring
     * parameters share a type and a swap would still compile.
     */
    public ExpandableItemBinding(ConstraintLayout layoutRoot, LinearLayout linearFirst,
            MaterialCardView cardFirst, MaterialCardView cardSecond, LinearLayout linearSecond,
            LinearLayout linearThird, CardItemBinding includedItem, LinearLayout linearFourth) {
        this.layoutRoot = layoutRoot;
        this.linearFirst = linearFirst;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.linearSecond = linearSecond;
        this.linearThird = linearThird;
        this.includedItem = includedItem;
        this.linearFourth = linearFourth;
    }

    public static ExpandableItemBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it
     * directly. The inflater gets parent but never attaches, so layout params still come from
     * parent.
     */
    public static ExpandableItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(R.layout.expandable_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            id = R.id.linear_first;
            LinearLayout linearFirst = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (linearFirst == null) {
                break missingId;
            }
            id = R.id.card_primary;
            MaterialCardView cardFirst = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardFirst == null) {
                break missingId;
            }
            id = R.id.card_secondary;
            MaterialCardView cardSecond = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardSecond == null) {
                break missingId;
            }
            id = R.id.linear_second;
            LinearLayout linearSecond = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (linearSecond == null) {
                break missingId;
            }
            id = R.id.linear_third;
            LinearLayout linearThird = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (linearThird == null) {
                break missingId;
            }
            id = R.id.included_item;
            // Fetched as a plain View because it is the root of an included layout. Its children
            // are exposed through a nested binding, not as fields of this class.
            View includedItem = ViewBindings.findChildViewById(root, id);
            if (includedItem == null) {
                break missingId;
            }
            // bind runs before linear_fourth is looked up, so the included layout has already been
            // bound by the time a missing linear_fourth is reported.
            CardItemBinding binding_includedItem = CardItemBinding.bind(includedItem);
            id = R.id.linear_fourth;
            LinearLayout linearFourth = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (linearFourth == null) {
                break missingId;
            }
            // Casting root throws ClassCastException if the layout's root element is not a
            // ConstraintLayout.
            return new ExpandableItemBinding((ConstraintLayout) root, linearFirst, cardFirst, cardSecond, linearSecond, linearThird, binding_includedItem, linearFourth);
        }
        // id still holds the last id assigned before the break, which is the one that returned
        // null. For example, a missing card_secondary produces a message ending in its
        // id/card_secondary resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return layoutRoot;
    }
}
