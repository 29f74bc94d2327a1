/*
 * Updates the margin label and saves preferences only when a touch ends, so one drag causes a
 * single save instead of one save per value.
 */
package app.export;

import com.google.android.material.slider.Slider;

public final class ExportSliderTouchListener implements Slider.OnSliderTouchListener {
    public final ExportController controller;

    public ExportSliderTouchListener(ExportController exportController) {
        controller = exportController;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        ExportController exportController = this.controller;
        exportController.updateMarginLabel(true);
        exportController.savePreferences();
    }
}
