package app.export;

import android.widget.CompoundButton;

import com.gallalor.sheetofpaper.R;

public final class ExportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * This holds an ExportController for kinds 0 and 1; other kinds do nothing. A mismatched type
     * throws on cast.
     */
    public final Object controller;

    public ExportCheckedChangeListener(Object controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0: {
                ((ExportController) controller).savePreferences();
                return;
            }
            case 1: {
                ExportController exportController = (ExportController) controller;
                // Turning the background off while JPEG is checked forces PNG before
                // saving, so that combination is never saved.
                if (!isChecked && exportController.settingsViews.renderModeRadioGroup.getCheckedRadioButtonId() == R.id.renderModeOptionFirst) {
                    exportController.settingsViews.renderModeRadioGroup.check(R.id.renderModeOptionSecond);
                }
                exportController.savePreferences();
                return;
            }
        }
    }
}
