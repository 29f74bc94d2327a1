package app.dialog;

import android.view.View;

/**
 * "Send" of the defective-sheet dialog. What it sends, and to whom, is not in the code (screens
 * notes, open questions); the dialog closes as for any button.
 */
public final class SendReportAction implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
