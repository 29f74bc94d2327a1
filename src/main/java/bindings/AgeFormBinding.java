/*
 * Inflates activity_age_form and looks up its views once, so callers reach the form, loading view,
 * icon, title and three age buttons through final fields instead of repeated lookups.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gallalor.sheetofpaper.R;

/**
 * Typed view references for the activity_age_form layout.
 */
public final class AgeFormBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final View formView;
    public final View loadingView;
    public final ImageView iconView;
    public final TextView titleView;
    public final Button firstAgeButton;
    public final Button secondAgeButton;
    public final Button thirdAgeButton;

    private AgeFormBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree; a missing id leaves that field null rather than
        // failing.
        this.formView = rootView.findViewById(R.id.age_form);
        this.loadingView = rootView.findViewById(R.id.age_loading);
        this.iconView = rootView.findViewById(R.id.age_icon);
        this.titleView = rootView.findViewById(R.id.age_title);
        this.firstAgeButton = rootView.findViewById(R.id.age_button_first);
        this.secondAgeButton = rootView.findViewById(R.id.age_button_second);
        this.thirdAgeButton = rootView.findViewById(R.id.age_button_third);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AgeFormBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the inflated root is returned unattached; the
        // cast fails unless the layout's root is a FrameLayout.
        return new AgeFormBinding((FrameLayout) inflater.inflate(R.layout.activity_age_form, null, false));
    }
}
