/*
 * Asks the activity to recompute its card elevation each time a fragment is attached to the
 * fragment manager; the manager and fragment arguments are ignored.
 */
package app.sheetui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;


import com.gallalor.sheetofpaper.activity.MainActivity2;

public final class BackStackListener implements FragmentOnAttachListener {
    public final MainActivity2 activity;

    public BackStackListener(final MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onAttachFragment(final FragmentManager manager, final Fragment fragment) {
        final MainActivity2 activity = this.activity;
        activity.updateCardElevation();
    }
}
