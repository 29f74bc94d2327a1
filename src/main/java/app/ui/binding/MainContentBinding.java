/*
 * Inflates the main_content layout, a ConstraintLayout holding a touch-blocking view, five cards,
 * an extended floating action button, an icon, a title, a recycler list and two linear containers.
 * The three-argument inflate optionally attaches the root to a parent. It then resolves fifteen
 * ids one after another, and a null result jumps to a single throw that names the id. Fourteen of
 * the found views go to the constructor, together with the root. getRoot returns that root
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallalor.sheetofpaper.TouchBlockView;
import com.gallalor.xrecycler.XRecyclerView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MainContentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final MaterialCardView cardBottom;

    public final MaterialCardView cardExtra;

    public final MaterialCardView cardMiddle;

    public final MaterialCardView cardSide;

    public final MaterialCardView cardTop;

    public final ExtendedFloatingActionButton fabExtended;

    public final ImageView imageIcon;

    public final ConstraintLayout layoutContent;

    public final LinearLayoutCompat linearContainer;

    public final LinearLayoutCompat linearFooter;

    public final XRecyclerView recyclerList;

    public final TextView textTitle;

    public final TouchBlockView touchBlock;

    /**
     * The argument order follows the order of the lookups in inflate, not the order of the fields.
     * Several adjacent parameters are all MaterialCardView, so swapped arguments would compile and
     * silently bind the wrong cards.
     */
    public MainContentBinding(ConstraintLayout rootView, TouchBlockView touchBlock,
            MaterialCardView cardTop, LinearLayoutCompat linearContainer,
            ExtendedFloatingActionButton fabExtended, MaterialCardView cardMiddle,
            MaterialCardView cardBottom, MaterialCardView cardExtra,
            ConstraintLayout layoutContent, ImageView imageIcon, MaterialCardView cardSide,
            TextView textTitle, XRecyclerView recyclerList, LinearLayoutCompat linearFooter) {
        this.rootView = rootView;
        this.touchBlock = touchBlock;
        this.cardTop = cardTop;
        this.linearContainer = linearContainer;
        this.fabExtended = fabExtended;
        this.cardMiddle = cardMiddle;
        this.cardBottom = cardBottom;
        this.cardExtra = cardExtra;
        this.layoutContent = layoutContent;
        this.imageIcon = imageIcon;
        this.cardSide = cardSide;
        this.textTitle = textTitle;
        this.recyclerList = recyclerList;
        this.linearFooter = linearFooter;
    }

    public static MainContentBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws.
     * Giving parent to the inflater with attach false still yields layout params for the root.
     */
    public static MainContentBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            // Lookups run top to bottom and stop at the first null. When several views are
            // missing, only the earliest in this sequence is reported.
            id = R.id.touch_block;
            TouchBlockView touchBlock = (TouchBlockView) ViewBindings.findChildViewById(root, id);
            if (touchBlock == null) {
                break missingId;
            }
            id = R.id.card_top;
            MaterialCardView cardTop = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardTop == null) {
                break missingId;
            }
            // card_top_container must be present, or inflate throws. Yet it is not passed to the
            // constructor, so its lookup only acts as a presence check.
            id = R.id.card_top_container;
            // Here the cast is to the framework LinearLayout, while linear_container and
            // linear_footer below are cast to LinearLayoutCompat. A view whose class differs from
            // its cast throws ClassCastException.
            LinearLayout cardTopContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (cardTopContainer == null) {
                break missingId;
            }
            id = R.id.linear_container;
            LinearLayoutCompat linearContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
            if (linearContainer == null) {
                break missingId;
            }
            id = R.id.fab_extended;
            ExtendedFloatingActionButton fabExtended = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(root, id);
            if (fabExtended == null) {
                break missingId;
            }
            id = R.id.card_middle;
            MaterialCardView cardMiddle = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardMiddle == null) {
                break missingId;
            }
            id = R.id.card_bottom;
            MaterialCardView cardBottom = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardBottom == null) {
                break missingId;
            }
            id = R.id.card_extra;
            MaterialCardView cardExtra = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardExtra == null) {
                break missingId;
            }
            id = R.id.layout_content;
            ConstraintLayout layoutContent = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.image_icon;
            ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.card_side;
            MaterialCardView cardSide = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardSide == null) {
                break missingId;
            }
            id = R.id.text_title;
            TextView textTitle = (TextView) ViewBindings.findChildViewById(root, id);
            if (textTitle == null) {
                break missingId;
            }
            id = R.id.recycler_list;
            XRecyclerView recyclerList = (XRecyclerView) ViewBindings.findChildViewById(root, id);
            if (recyclerList == null) {
                break missingId;
            }
            id = R.id.linear_footer;
            LinearLayoutCompat linearFooter = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
            if (linearFooter == null) {
                break missingId;
            }
            // Root is cast to ConstraintLayout; a layout whose root element has another class
            // fails here with ClassCastException.
            return new MainContentBinding((ConstraintLayout) root, touchBlock, cardTop, linearContainer, fabExtended, cardMiddle, cardBottom, cardExtra, layoutContent, imageIcon, cardSide, textTitle, recyclerList, linearFooter);
        }
        // getResourceName turns the int id held at the break into a readable name. For example, a
        // missing recycler_list produces a message ending in its id/recycler_list resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
