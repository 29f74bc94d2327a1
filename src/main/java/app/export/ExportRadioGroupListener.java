package app.export;

import android.widget.RadioGroup;

import tasks.ValueRunnable;

public final class ExportRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    public final ExportController controller;

    public ExportRadioGroupListener(ExportController exportController) {
        controller = exportController;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        ExportController exportController = this.controller;
        // The new mode is applied later on modeGroup's queue, not inside this callback.
        exportController.settingsViews.modeGroup.post(new ValueRunnable(checkedId, 2, exportController));
    }
}
