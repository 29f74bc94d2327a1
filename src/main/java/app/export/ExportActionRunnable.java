/*
 * Carries out one export-panel step on an ExportController, chosen by kind, and is meant to be
 * posted to a view or to the UI thread. Kinds 0 and 1 hide views. Kind 2 renders a preview bitmap
 * of the selected frame. Kind 3 puts the panel into its finished state, and any other kind
 * re-applies the controller's current flags.
 */
package app.export;

import android.graphics.RectF;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import app.dispatch.TaskDispatcher;
import app.editor.BitmapOptions;
import app.editor.ElementManager;

public final class ExportActionRunnable implements Runnable {
    public final int kind;
    public final ExportController controller;

    public ExportActionRunnable(ExportController exportController, int kind) {
        this.kind = kind;
        this.controller = exportController;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ExportController exportController = this.controller;
        switch (kind) {
            case 0:
                // 4 is View.INVISIBLE, so the content layout keeps its space in the layout.
                exportController.overlayViews.contentLayout.setVisibility(4);
                return;
            case 1:
                // 8 is View.GONE, so the header takes up no space at all.
                exportController.settingsViews.headerLayout.setVisibility(8);
                return;
            case 2:
                SheetOfPaperView sheetOfPaperView = exportController.sheetView;
                RectF selectedFrame = sheetOfPaperView.getSelectedFrame();
                ElementManager sheet = sheetOfPaperView.getSheet();
                // Without a sheet there is nothing to render, so the step ends quietly.
                if (sheet != null) {
                    // The pixel cap is the square of the content layout's shorter side. For a 600
                    // by 800 layout it is 360000.
                    int min = Math.min(exportController.overlayViews.contentLayout.getWidth(), exportController.overlayViews.contentLayout.getHeight());
                    // The slider value is a percentage and applies only while switchNotifyNewPage
                    // is checked; otherwise the scale is 0. A value of 25 gives a scale of 0.25.
                    float value = exportController.settingsViews.switchNotifyNewPage.isChecked() ? exportController.settingsViews.settingsVolumeSlider.getValue() : 0.0F;
                    BitmapOptions bitmapOptions = new BitmapOptions();
                    bitmapOptions.includeOverlay = true;
                    bitmapOptions.bounds = selectedFrame;
                    bitmapOptions.maxPixels = min * min;
                    bitmapOptions.scale = value / (float) 100;
                    bitmapOptions.includeOverlay = exportController.settingsViews.switchEnableSound.isChecked();
                    // The bitmap is rendered on the thread running this step, and the result is
                    // handed to TaskDispatcher kind 19 on iconImage's message queue.
                    exportController.overlayViews.iconImage.post(new TaskDispatcher(exportController, 19, sheet.exportBitmap(bitmapOptions)));
                    return;
                }
                return;
            case 3:
                // ExportTaskRunnable posts this kind 1500 ms after a file has been written.
                exportController.applyExportState(true, false, false, true, false);
                return;
            default:
                // ExportTaskRunnable posts this branch with kind 4 on failure. It restores the
                // panel from the controller's stored flags.
                exportController.applyExportState(exportController.exportVisible, exportController.settingsExpanded, exportController.sidePanelSwapped, exportController.exportDone);
                return;
        }
    }
}
