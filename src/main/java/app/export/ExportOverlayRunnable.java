/*
 * Runs a deferred overlay step. Kind 0 resets the controller's export state to all false with a 0L
 * argument, and any other kind closes the overlay.
 */
package app.export;

import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;

public final class ExportOverlayRunnable implements Runnable {
    public final int kind;
    public final SheetExportOverlayView overlay;

    public ExportOverlayRunnable(SheetExportOverlayView sheetExportOverlayView, int kind) {
        this.kind = kind;
        this.overlay = sheetExportOverlayView;
    }

    @Override
    public final void run() {
        SheetExportOverlayView sheetExportOverlayView = this.overlay;
        switch (this.kind) {
            case 0:
                int defaultValue = SheetExportOverlayView.DEFAULT_VALUE;
                ExportController controller = sheetExportOverlayView.sheetExporter;
                // The overlay may have no controller attached; in that case kind 0 does nothing.
                if (controller != null) {
                    controller.applyExportState(false, false, false, false, false, 0L);
                }
                return;
            default:
                sheetExportOverlayView.close();
                return;
        }
    }
}
