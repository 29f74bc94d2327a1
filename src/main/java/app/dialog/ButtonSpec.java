package app.dialog;

import android.view.View;

/**
 * A dialog button: its label, an optional left icon (0 for none) and what a click does besides
 * dismissing (may be null).
 */
public final class ButtonSpec {
    public final String text;
    public final int iconRes;
    public final View.OnClickListener listener;

    public ButtonSpec(String text, int iconRes, View.OnClickListener listener) {
        this.text = text;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
