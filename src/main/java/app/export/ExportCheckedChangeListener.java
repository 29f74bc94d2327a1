package app.export;

import android.widget.CompoundButton;

import com.gallalor.sheetofpaper.R;
import com.google.android.material.chip.Chip;

public final class ExportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * This holds an ExportController for kinds 0 and 1 and a Chip otherwise. A mismatched type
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
                // Turning the switch off while vector mode is checked forces bitmap mode before
                // saving, so that combination is never saved.
                if (!isChecked && exportController.settingsViews.modeGroup.getCheckedRadioButtonId() == R.id.export_mode_vector) {
                    exportController.settingsViews.modeGroup.check(R.id.export_mode_bitmap);
                }
                exportController.savePreferences();
                return;
            }
            default: {
                // Forwards to the chip's B listener only when it is set.
                CompoundButton.OnCheckedChangeListener listener = ((Chip) controller).B;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
            }
        }
    }
}
