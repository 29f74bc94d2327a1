/*
 * Handles clicks on four export buttons, with kind choosing the action. Kind 0 and the default
 * share the exported file, passing false and true respectively. Kinds 1 and 2 work as two-step
 * buttons: the first click opens the export panel, and later clicks either close a running export
 * or start a new one. The two constructors differ only in the order of their arguments.
 */
package app.export;

import android.view.View;

import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;

public final class ExportOnClickListener implements View.OnClickListener {
    public final int kind;
    public final ExportController controller;
    public final SheetExportOverlayView overlay;

    public ExportOnClickListener(ExportController exportController, SheetExportOverlayView sheetExportOverlayView, int kind) {
        this.kind = kind;
        this.controller = exportController;
        this.overlay = sheetExportOverlayView;
    }

    public ExportOnClickListener(SheetExportOverlayView sheetExportOverlayView, ExportController exportController, int kind) {
        this.kind = kind;
        this.overlay = sheetExportOverlayView;
        this.controller = exportController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ExportController.shareExportedFile(this.overlay, this.controller, false);
                return;
            }
            case 1: {
                ExportController exportController = this.controller;
                SheetExportOverlayView sheetExportOverlayView = this.overlay;
                // While the panel is hidden, the first click shows it and saves preferences. It
                // also fills the resolution spinner, so that the spinner has entries before any
                // export can start.
                if (!exportController.exportVisible) {
                    exportController.applyExportState(true, false, false, false);
                    exportController.savePreferences();
                    exportController.populateResolutionSpinner();
                    return;
                }
                // SheetExportOverlayView.exporting is set by ExportTaskRunnable. If an export has
                // finished or is under way, the click closes the overlay instead of exporting
                // again.
                if (sheetExportOverlayView.exporting) {
                    sheetExportOverlayView.close();
                    return;
                }
                exportController.startExport(false, true);
                return;
            }
            case 2: {
                ExportController exportController2 = this.controller;
                SheetExportOverlayView sheetExportOverlayView = this.overlay;
                if (!exportController2.exportVisible) {
                    // This differs from kind 1 only in the third state flag, which is true here,
                    // and in the first startExport argument below.
                    exportController2.applyExportState(true, false, true, false);
                    exportController2.savePreferences();
                    exportController2.populateResolutionSpinner();
                    return;
                }
                if (sheetExportOverlayView.exporting) {
                    sheetExportOverlayView.close();
                    return;
                }
                exportController2.startExport(true, true);
                return;
            }
            default: {
                ExportController.shareExportedFile(this.overlay, this.controller, true);
                return;
            }
        }
    }
}
