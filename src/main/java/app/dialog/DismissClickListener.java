package app.dialog;

import android.view.View;

/**
 * Takes clicks on the dialog card so that they do not reach the root, whose click dismisses.
 */
public final class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
