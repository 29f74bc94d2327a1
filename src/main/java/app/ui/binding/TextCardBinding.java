/*
 * Inflates the text_card layout and keeps its root card, an image and a text view. The
 * three-argument inflate optionally attaches the root to a parent, then looks up image_text and
 * text_card. It throws a NullPointerException naming the first id not found. rootView and
 * cardContent both hold the inflated root card.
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

public final class TextCardBinding implements ViewBinding {
    public final MaterialCardView rootView;

    public final AppCompatImageView imageText;

    public final TextView textCard;

    public final MaterialCardView cardContent;

    /**
     * inflate passes the root card for both rootView and cardContent, so they are the same view.
     */
    public TextCardBinding(MaterialCardView rootView, AppCompatImageView imageText,
                            TextView textCard, MaterialCardView cardContent) {
        this.rootView = rootView;
        this.imageText = imageText;
        this.textCard = textCard;
        this.cardContent = cardContent;
    }

    public static TextCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static TextCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.text_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            id = R.id.image_text;
            AppCompatImageView imageText = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (imageText == null) {
                break missingId;
            }

            id = R.id.text_card;
            TextView textCard = (TextView) ViewBindings.findChildViewById(root, id);
            if (textCard == null) {
                break missingId;
            }

            // Each cast of root throws ClassCastException if the layout's root element is not a
            // MaterialCardView.
            return new TextCardBinding((MaterialCardView) root, imageText, textCard, (MaterialCardView) root);
        }
        // A break leaves id at the missing view, so a missing text_card gives a message ending in
        // its id/text_card resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
