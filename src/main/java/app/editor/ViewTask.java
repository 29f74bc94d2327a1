/*
 * Runnable that performs one view action: mode 0 initializes the sheet, and any other mode
 * invalidates the views.
 */
package app.editor;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

public final class ViewTask implements Runnable {

    public final int mode;
    public final SheetOfPaperView view;

    public ViewTask(SheetOfPaperView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        SheetOfPaperView s = view;
        switch (mode) {
            case 0: SheetOfPaperView.initializeSheet(s); break;
            case 1: default: SheetOfPaperView.invalidateViews(s); break;
        }
    }
}
