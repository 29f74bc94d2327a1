/*
 * Stores the resolution chosen in a spinner, both on the controller as resolutionIndex and in the
 * overlay's preferences under "resolution".
 */
package app.export;

import android.view.View;
import android.widget.AdapterView;

import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;

public final class ExportItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ExportController controller;
    public final SheetExportOverlayView overlay;

    public ExportItemSelectedListener(ExportController exportController, SheetExportOverlayView sheetExportOverlayView) {
        controller = exportController;
        overlay = sheetExportOverlayView;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Negative positions, such as AdapterView.INVALID_POSITION (-1), are ignored so that the
        // stored index always names a real entry.
        if (position >= 0) {
            controller.resolutionIndex = position;
            // apply() commits in memory at once and writes to disk in the background.
            overlay.preferences.edit().putInt("resolution", position).apply();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
