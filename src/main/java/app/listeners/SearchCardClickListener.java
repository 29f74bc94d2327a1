package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gallalor.sheetofpaper.R;

/**
 * A tap anywhere on the search card puts the cursor in its text field and shows the keyboard.
 */
public final class SearchCardClickListener implements View.OnClickListener {
    @Override
    public void onClick(View card) {
        View field = card.findViewById(R.id.edit_text);
        field.requestFocus();
        card.getContext().getSystemService(InputMethodManager.class).showSoftInput(field, 0);
    }
}
