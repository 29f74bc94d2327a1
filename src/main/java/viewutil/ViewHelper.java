package viewutil;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Has the system dispatch the window insets to the view again (after fullscreen changes). */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void refresh(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
