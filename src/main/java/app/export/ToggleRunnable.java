/*
 * Runs one deferred export-panel step, chosen by which constructor built it. The (controller,
 * flag) form gives kind 1, which calls startExport(flag, false). The (flag, controller) form gives
 * kind 0, which hides optionsLayout when flag is true and subEntryParent otherwise.
 */
package app.export;

public final class ToggleRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final ExportController controller;

    public ToggleRunnable(ExportController exportController, boolean flag) {
        this.kind = 1;
        this.controller = exportController;
        this.flag = flag;
    }

    public ToggleRunnable(boolean flag, ExportController exportController) {
        this.kind = 0;
        this.flag = flag;
        this.controller = exportController;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                if (this.flag) {
                    // 4 is View.INVISIBLE, so the hidden layout still takes up its space.
                    controller.settingsViews.optionsLayout.setVisibility(4);
                } else {
                    controller.settingsViews.subEntryParent.setVisibility(4);
                }
                return;
            }
            default: {
                controller.startExport(flag, false);
                return;
            }
        }
    }
}
