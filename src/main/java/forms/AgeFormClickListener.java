package forms;

import android.view.View;

import app.ads.AgeGroup;

import com.gallalor.comcore.analytics.ActivityAgeForm;

/**
 * An age button of the age form: button 0, 1, 2 save the age groups after UNKNOWN, in order.
 */
public final class AgeFormClickListener implements View.OnClickListener {
    public final ActivityAgeForm form;
    public final int button;

    public AgeFormClickListener(ActivityAgeForm form, int button) {
        this.form = form;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        form.saveAge(AgeGroup.values()[button + 1]);
    }
}
