/*
 * Runs one export of a sheet and reports its progress. It renders the bitmap, then either shows
 * the result in the overlay or writes it to a file, and schedules the follow-up UI step. Whatever
 * the outcome, the finally block records success in SheetExportOverlayView.exporting.
 * ExportOnClickListener reads that flag to choose between closing the overlay and starting a new
 * export.
 */
package app.export;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.SimpleProgressBar;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;

import app.compat.CompatUtils;
import app.editor.BitmapOptions;
import app.editor.ElementManager;
import app.format.ExportFormat;
import androidx.emoji2.text.UiTask;
import time.Clock;

import java.util.Objects;

public final class ExportTaskRunnable implements Runnable {
    public final ElementManager sheet;
    public final BitmapOptions options;
    public final boolean showSuccess;
    public final SimpleProgressBar progressBar;
    public final ExportController controller;
    public final ExportFormat format;
    public final SheetExportOverlayView overlay;

    public ExportTaskRunnable(ElementManager elementManager, BitmapOptions bitmapOptions, boolean showSuccess, SimpleProgressBar simpleProgressBar, ExportController exportController, ExportFormat exportFormat, SheetExportOverlayView sheetExportOverlayView) {
        sheet = elementManager;
        options = bitmapOptions;
        this.showSuccess = showSuccess;
        progressBar = simpleProgressBar;
        controller = exportController;
        format = exportFormat;
        overlay = sheetExportOverlayView;
    }

    @Override
    public final void run() {
        ElementManager elementManager = this.sheet;
        SimpleProgressBar simpleProgressBar = this.progressBar;
        ExportController exportController = this.controller;
        ExportFormat exportFormat = this.format;
        SheetExportOverlayView sheetExportOverlayView = this.overlay;
        // This stays false unless every step of the try block completes, so a failure anywhere
        // leaves exporting false.
        boolean exported = false;
        try {
            Bitmap bitmap = elementManager.exportBitmap(this.options);
            if (this.showSuccess) {
                simpleProgressBar.setProgress(1.0f, true);
                // This branch writes no file: after 750 ms the bitmap goes to UiTask kind 6 on the
                // overlay, together with the options used.
                CompatUtils.runOnUiThreadDelayed(new UiTask(sheetExportOverlayView, this.options, bitmap, 6), 750L);
            } else {
                simpleProgressBar.setProgress(0.66f, true);
                // A null bitmap throws here. The catch reports it and hides progress at 0.66.
                Objects.requireNonNull(bitmap);
                // The file name is "sheet_" followed by the value of Clock.now(), and the file is
                // written in the chosen format.
                exportController.writeBitmap(bitmap, "sheet_" + Clock.now(), exportFormat);
                simpleProgressBar.setProgress(1.0f, true);
                // After progress reaches full, the panel waits 1500 ms before ExportActionRunnable
                // kind 3 switches it to its finished state.
                CompatUtils.runOnUiThreadDelayed(new ExportActionRunnable(exportController, 3), 1500L);
            }
            exported = true;
        } catch (Exception exception) {
            // A failed export is reported; the flag below is left false.
            // Any kind past 3 puts the panel back in its current state, out of the progress view.
            CompatUtils.runOnUiThread(new ExportActionRunnable(exportController, 4));
            // The toast is posted to the UI thread, using the overlay's Context.
            CompatUtils.runOnUiThread(() -> Toast.makeText(sheetExportOverlayView.getContext(), R.string.export_failed, Toast.LENGTH_SHORT).show());
        } finally {
            sheetExportOverlayView.exporting = exported;
        }
    }
}
