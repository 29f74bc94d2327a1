/*
 * Inflates the progress_card layout and exposes its ConstraintLayout root, a main card, a progress
 * card, an image, a circular progress indicator and a text view. The three-argument inflate
 * resolves nine ids in sequence and throws a NullPointerException naming the first that is absent.
 * Only five of the nine found views reach the constructor; the other four lookups act purely as
 * checks that those views exist. getRoot returns the root ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ProgressCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final MaterialCardView cardMain;

    /**
     * Holds the view found under card_progress2, not the one under card_progress.
     */
    public final CardView cardProgress;

    public final ImageView imageProgress;

    public final CircularProgressIndicator progressIndicator;

    public final TextView textProgress;

    /**
     * Six parameters, with rootView first; inflate fills cardProgress from the card_progress2
     * lookup.
     */
    public ProgressCardBinding(ConstraintLayout rootView, MaterialCardView cardMain,
            CardView cardProgress, ImageView imageProgress,
            CircularProgressIndicator progressIndicator, TextView textProgress) {
        this.rootView = rootView;
        this.cardMain = cardMain;
        this.cardProgress = cardProgress;
        this.imageProgress = imageProgress;
        this.progressIndicator = progressIndicator;
        this.textProgress = textProgress;
    }

    public static ProgressCardBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null if attachToParent is true, because addView is then called on it.
     */
    public static ProgressCardBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the last looked-up view, which is reported when it is missing
        int id;
        missingId: {
            id = R.id.card_main;
            MaterialCardView cardMain = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardMain == null) {
                break missingId;
            }
            // card_top and card_middle must exist for inflation to succeed, but neither is kept in
            // the binding.
            id = R.id.card_top;
            MaterialCardView cardTop = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardTop == null) {
                break missingId;
            }
            id = R.id.card_middle;
            MaterialCardView cardMiddle = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (cardMiddle == null) {
                break missingId;
            }
            // The card_progress id is cast to FragmentContainerView, so a view of another class
            // there throws ClassCastException. The result is only checked for null and is not
            // stored.
            id = R.id.card_progress;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(root, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.card_progress2;
            // card_progress2 must be a CardView; this is the view kept as cardProgress.
            CardView cardProgress2 = (CardView) ViewBindings.findChildViewById(root, id);
            if (cardProgress2 == null) {
                break missingId;
            }
            id = R.id.image_progress;
            ImageView imageProgress = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageProgress == null) {
                break missingId;
            }
            id = R.id.progress_indicator;
            CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(root, id);
            if (progressIndicator == null) {
                break missingId;
            }
            id = R.id.text_progress;
            TextView textProgress = (TextView) ViewBindings.findChildViewById(root, id);
            if (textProgress == null) {
                break missingId;
            }
            // image_icon is the last id checked, so a layout missing only this view still fails.
            // It is not stored in the binding.
            id = R.id.image_icon;
            ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageIcon == null) {
                break missingId;
            }
            // Casting root throws ClassCastException unless the layout's root element is a
            // ConstraintLayout.
            return new ProgressCardBinding((ConstraintLayout) root, cardMain, cardProgress2, imageProgress, progressIndicator, textProgress);
        }
        // For example, if card_middle is absent, the lookups stop there and the message ends in
        // its id/card_middle resource name. Later ids such as image_progress are then never
        // checked.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
