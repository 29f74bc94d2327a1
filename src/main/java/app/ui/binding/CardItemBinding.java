/*
 * Holds typed references to the views of the card_item layout, so callers reach them without their
 * own id lookups. A binding comes either from inflate, which inflates the layout and hands the
 * root to bind, or from bind called directly on a root that is already inflated. bind finds each
 * required child by id in a fixed order and nests a SettingsBinding over the included settings
 * view. It throws NullPointerException naming the first id it cannot find. After that the binding
 * only stores the references and never looks them up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.SimpleProgressBar;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to one view tree;
 * inflating again gives new views and a new binding.
 */
public final class CardItemBinding implements ViewBinding {
    /**
     * bind casts the root it is given to ConstraintLayout, so a root of any other class fails with
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout cardEntryContainer;

    @NonNull
    public final TextView cardFirstItemCaption;

    @NonNull
    public final AppCompatImageView cardFirstItemImage;

    @NonNull
    public final SimpleProgressBar cardFirstItemProgress;

    @NonNull
    public final MaterialCardView cardFirstItemView;

    @NonNull
    public final TextView cardSecondItemCaption;

    @NonNull
    public final AppCompatImageView cardSecondItemImage;

    @NonNull
    public final SimpleProgressBar cardSecondItemProgress;

    @NonNull
    public final MaterialCardView cardSecondItemView;

    /**
     * This is a SettingsBinding built over the included view rather than a view, so the settings
     * views are reached through its fields with no second lookup.
     */
    @NonNull
    public final SettingsBinding includedEntrySettings;

    @NonNull
    public final View topSeparator;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CardView contentCard;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    public CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout cardEntryContainer,
            @NonNull MaterialCardView cardFirstItemView, @NonNull AppCompatImageView cardFirstItemImage,
            @NonNull SimpleProgressBar cardFirstItemProgress, @NonNull TextView cardFirstItemCaption,
            @NonNull MaterialCardView cardSecondItemView, @NonNull AppCompatImageView cardSecondItemImage,
            @NonNull SimpleProgressBar cardSecondItemProgress, @NonNull TextView cardSecondItemCaption,
            @NonNull SettingsBinding includedEntrySettings, @NonNull View topSeparator,
            @NonNull ConstraintLayout contentLayout, @NonNull CardView contentCard, @NonNull ImageView iconImage,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cardEntryContainer = cardEntryContainer;
        this.cardFirstItemView = cardFirstItemView;
        this.cardFirstItemImage = cardFirstItemImage;
        this.cardFirstItemProgress = cardFirstItemProgress;
        this.cardFirstItemCaption = cardFirstItemCaption;
        this.cardSecondItemView = cardSecondItemView;
        this.cardSecondItemImage = cardSecondItemImage;
        this.cardSecondItemProgress = cardSecondItemProgress;
        this.cardSecondItemCaption = cardSecondItemCaption;
        this.includedEntrySettings = includedEntrySettings;
        this.topSeparator = topSeparator;
        this.contentLayout = contentLayout;
        this.contentCard = contentCard;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToParent false, so parent only supplies layout params, and then
     * adds the root itself. A true flag needs a non-null parent because addView is called on it.
     * The root is added before bind runs, so it stays in parent if bind throws.
     */
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches for each id among the views under rootView, in the order below, and builds the
     * binding only when all are found. If several are missing, the message names the earliest:
     * with both cardFirstItemImage and titleText missing, it names cardFirstItemImage. A view of
     * the wrong class throws ClassCastException at its cast instead.
     */
    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.cardEntryContainer;
            LinearLayout cardEntryContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardEntryContainer == null) {
                break missingId;
            }

            id = R.id.cardFirstItemView;
            MaterialCardView cardFirstItemView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardFirstItemView == null) {
                break missingId;
            }

            id = R.id.cardFirstItemImage;
            AppCompatImageView cardFirstItemImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardFirstItemImage == null) {
                break missingId;
            }

            id = R.id.cardFirstItemProgress;
            SimpleProgressBar cardFirstItemProgress = (SimpleProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (cardFirstItemProgress == null) {
                break missingId;
            }

            id = R.id.cardFirstItemCaption;
            TextView cardFirstItemCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cardFirstItemCaption == null) {
                break missingId;
            }

            id = R.id.cardSecondItemView;
            MaterialCardView cardSecondItemView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardSecondItemView == null) {
                break missingId;
            }

            id = R.id.cardSecondItemImage;
            AppCompatImageView cardSecondItemImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardSecondItemImage == null) {
                break missingId;
            }

            id = R.id.cardSecondItemProgress;
            SimpleProgressBar cardSecondItemProgress = (SimpleProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (cardSecondItemProgress == null) {
                break missingId;
            }

            id = R.id.cardSecondItemCaption;
            TextView cardSecondItemCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cardSecondItemCaption == null) {
                break missingId;
            }

            id = R.id.includedEntrySettings;
            // Kept as a plain View because only SettingsBinding.bind needs it typed. If a view
            // inside it is missing, that call throws its own exception naming the inner id, and
            // the message below is not used.
            View includedEntrySettings = ViewBindings.findChildViewById(rootView, id);
            if (includedEntrySettings == null) {
                break missingId;
            }
            SettingsBinding binding_includedEntrySettings = SettingsBinding.bind(includedEntrySettings);

            id = R.id.topSeparator;
            View topSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topSeparator == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.contentCard;
            CardView contentCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (contentCard == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast rather than looked up,
            // since the searches cover only views under it.
            return new CardItemBinding((ConstraintLayout) rootView, cardEntryContainer, cardFirstItemView,
                    cardFirstItemImage, cardFirstItemProgress, cardFirstItemCaption, cardSecondItemView,
                    cardSecondItemImage, cardSecondItemProgress, cardSecondItemCaption, binding_includedEntrySettings,
                    topSeparator, contentLayout, contentCard, iconImage, titleText);
        }
        // Reached only by a break, with id left at the failed lookup. getResourceName gives that
        // id's full package:type/entry name, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
