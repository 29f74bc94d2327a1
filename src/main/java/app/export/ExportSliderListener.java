package app.export;

import com.google.android.material.slider.Slider;

public final class ExportSliderListener implements m4.g_2 {
    public final ExportController controller;

    public ExportSliderListener(ExportController exportController) {
        controller = exportController;
    }

    @Override
    public final void a(Object slider, float value, boolean fromUser) {
        // The untyped entry point casts to Slider, so any other object throws.
        this.b((Slider) slider, value, fromUser);
    }

    @Override
    public final void b(Slider slider, float value, boolean fromUser) {
        ExportController exportController = this.controller;
        // Only the label refreshes on each change. Preferences are saved in
        // ExportSliderTouchListener.
        exportController.updateMarginLabel(fromUser);
    }
}
