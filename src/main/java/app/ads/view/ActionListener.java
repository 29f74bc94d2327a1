package app.ads.view;

import android.view.View;

/**
 * Kind 0 is a house ad's action button; the creative's target is not in the code, so a tap does
 * nothing yet.
 */
public final class ActionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
    }
}
