package app.export;

public final class ExportSliderTouchListener implements m4.a_2 {
    public final ExportController controller;

    public ExportSliderTouchListener(ExportController exportController) {
        controller = exportController;
    }

    @Override
    public final void a(Object slider) {
    }

    @Override
    public final void b(Object slider) {
        ExportController exportController = this.controller;
        // Refreshes the label and persists the slider value in one step.
        exportController.updateMarginLabel(true);
        exportController.savePreferences();
    }
}
