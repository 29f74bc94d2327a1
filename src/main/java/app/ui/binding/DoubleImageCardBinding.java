/*
 * Inflates the double_image_card layout and keeps typed references to its card root, two images
 * and one text view. The one-argument inflate delegates with no parent and no attaching. The
 * three-argument inflate builds the view tree, optionally adds it to the parent, then resolves
 * each required child by id in a fixed order. The first id that resolves to null ends the lookups
 * and is reported by resource name in a NullPointerException, so a binding is only returned when
 * every child was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DoubleImageCardBinding implements ViewBinding {
    public final MaterialCardView rootView;

    public final MaterialCardView cardContent;

    public final AppCompatImageView imageFirst;

    public final AppCompatImageView imageSecond;

    public final TextView textDouble;

    /**
     * inflate passes the same root card for rootView and cardRoot, so rootView and cardContent
     * refer to one view.
     */
    public DoubleImageCardBinding(MaterialCardView rootView, MaterialCardView cardRoot,
                                   AppCompatImageView imageFirst, AppCompatImageView imageSecond,
                                   TextView textDouble) {
        this.rootView = rootView;
        this.cardContent = cardRoot;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.textDouble = textDouble;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static DoubleImageCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     * Passing parent to inflate with attach set to false still lets the inflater build layout
     * params from it before the explicit addView.
     */
    public static DoubleImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.double_image_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            // The cast throws ClassCastException if the layout's root element is not a
            // MaterialCardView.
            final MaterialCardView cardRoot = (MaterialCardView) root;

            id = R.id.image_first;
            AppCompatImageView imageFirst = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (imageFirst == null) {
                break missingId;
            }
            id = R.id.image_second;
            AppCompatImageView imageSecond = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (imageSecond == null) {
                break missingId;
            }

            id = R.id.text_double;
            TextView textDouble = (TextView) ViewBindings.findChildViewById(root, id);
            if (textDouble == null) {
                break missingId;
            }

            return new DoubleImageCardBinding(cardRoot, cardRoot, imageFirst, imageSecond, textDouble);
        }
        // Reached only through a break, when id holds the view that was not found. For example, if
        // image_second is absent, the message ends with its full resource name in
        // package:id/image_second form.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
