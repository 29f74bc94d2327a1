/*
 * Forwards each slider change to the controller's margin label, passing on whether the user caused
 * it.
 */
package app.export;

import com.google.android.material.slider.Slider;

public final class ExportSliderListener implements Slider.OnChangeListener {
    public final ExportController controller;

    public ExportSliderListener(ExportController exportController) {
        controller = exportController;
    }

    /**
     * Casts its argument to Slider, so any other object throws ClassCastException.
     */
    public final void onUntypedValueChange(Object slider, float value, boolean fromUser) {
        this.onValueChange((Slider) slider, value, fromUser);
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        ExportController exportController = this.controller;
        exportController.updateMarginLabel(fromUser);
    }
}
