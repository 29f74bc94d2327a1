package app.sheetui;

import androidx.fragment.app.F_2;
import androidx.fragment.app.I_2;
import androidx.fragment.app.p_2;

import com.gallalor.sheetofpaper.activity.MainActivity2;

public final class BackStackListener implements I_2 {
    public final MainActivity2 activity;

    public BackStackListener(final MainActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Both arguments are ignored. Each callback only recomputes the card elevation.
     */
    @Override
    public final void a(final F_2 manager, final p_2 fragment) {
        final MainActivity2 activity = this.activity;
        activity.updateCardElevation();
    }
}
