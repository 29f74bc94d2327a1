/*
 * Inflates the image_card layout and keeps its card root, an inner ConstraintLayout and an image
 * view. The three-argument inflate optionally attaches the root to a parent, then looks up
 * image_card and layout_inner in that order. It throws a NullPointerException naming the first one
 * not found. cardRoot and cardContent are both set to the inflated root card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ImageCardBinding implements ViewBinding {
    public final AppCompatImageView imageCard;

    public final ConstraintLayout layoutInner;

    public final MaterialCardView cardContent;

    public final MaterialCardView cardRoot;

    /**
     * inflate passes the root card for both cardRoot and cardContent, so the two fields hold the
     * same view.
     */
    public ImageCardBinding(MaterialCardView cardRoot, MaterialCardView cardContent,
                             AppCompatImageView imageCard, ConstraintLayout layoutInner) {
        this.cardRoot = cardRoot;
        this.cardContent = cardContent;
        this.imageCard = imageCard;
        this.layoutInner = layoutInner;
    }

    public static ImageCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is then called on it.
     */
    public static ImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.image_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            // The cast throws ClassCastException unless the layout root is a MaterialCardView.
            final MaterialCardView cardRoot = (MaterialCardView) root;

            id = R.id.image_card;
            AppCompatImageView imageCard = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (imageCard == null) {
                break missingId;
            }

            id = R.id.layout_inner;
            ConstraintLayout layoutInner = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (layoutInner == null) {
                break missingId;
            }

            return new ImageCardBinding(cardRoot, cardRoot, imageCard, layoutInner);
        }
        // Only reached via break; for example, if layout_inner is missing, id still equals
        // R.id.layout_inner and its resource name ends the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return cardRoot;
    }
}
