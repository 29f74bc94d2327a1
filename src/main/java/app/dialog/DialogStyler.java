package app.dialog;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.DensityUtil;

/**
 * Gives the message dialog its look: a bold title, rounded raised card, bold buttons and a
 * fixed-size icon. The style number is kept for its callers (only 13 is used).
 */
public final class DialogStyler {
    public final int style;

    public DialogStyler(int style) {
        this.style = style;
    }

    public void styleTitle(TextView title) {
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
    }

    public void styleButton(TextView button) {
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
        button.setAllCaps(false);
    }

    public void styleIcon(ImageView icon) {
        int size = DensityUtil.dpToPx(icon.getContext(), 48);
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void styleCard(CardView card) {
        card.setRadius(DensityUtil.dpToPx(card.getContext(), 16));
        card.setCardElevation(DensityUtil.dpToPx(card.getContext(), 6));
    }
}
