/*
 * Inflates the pager layout, a RelativeLayout containing three cards and a ViewPager2, and keeps
 * typed references to each. The three-argument inflate optionally attaches the root. It then looks
 * up card_first, pager, card_second and card_third in that order. The first null jumps to a
 * NullPointerException that names that id. getRoot returns the RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PagerBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final MaterialCardView cardFirst;

    public final MaterialCardView cardSecond;

    public final MaterialCardView cardThird;

    public final ViewPager2 viewPager;

    /**
     * The ViewPager2 sits between the first and second cards in the parameter list, matching the
     * order of the lookups in inflate.
     */
    public PagerBinding(RelativeLayout rootView, MaterialCardView cardFirst, ViewPager2 viewPager,
            MaterialCardView cardSecond, MaterialCardView cardThird) {
        this.rootView = rootView;
        this.cardFirst = cardFirst;
        this.viewPager = viewPager;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
    }

    public static PagerBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static PagerBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(R.layout.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            id = R.id.card_first;
            MaterialCardView cardFirst = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardFirst == null) {
                break missingId;
            }
            // The layout id is pager, but the view is stored in the viewPager field.
            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.card_second;
            MaterialCardView cardSecond = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardSecond == null) {
                break missingId;
            }
            id = R.id.card_third;
            MaterialCardView cardThird = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardThird == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root element is not a RelativeLayout.
            return new PagerBinding((RelativeLayout) root, cardFirst, pager, cardSecond, cardThird);
        }
        // On any break, id holds the id that was not found; a missing card_third, for instance,
        // yields a message ending in its id/card_third resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
