package app.sheet;

import A5.h;

import app.files.BitmapUtils;
import app.saving.SaveController;
import app.saving.SheetRepository;
import app.storage.DiskSpaceCheck;
import app.ui.binding.CardItemBinding;
import app.ui.binding.ExpandableItemBinding;
import app.ui.binding.MainBinding;
import app.export.ExportController;
import sheet.SheetFile;

import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import java.io.File;

public final class SheetRunnable implements Runnable {
    public final int kind;
    public final SheetFragment owner;
    public final boolean flag;

    public SheetRunnable(final SheetFragment owner, final boolean b, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = b;
    }

    @Override
    public final void run() {
        // Kind 0 opens the export overlay when flag is true and closes it otherwise. Any other
        // kind prepares storage for the current sheet.
        switch (this.kind) {
            case 0: {
                final SheetFragment owner = this.owner;
                h.e(owner, "this$0");
                final MainBinding binding = owner.binding;
                if (binding == null) {
                    h.i("b");
                    throw null;
                }
                final SheetExportOverlayView sheetExportOverlay = binding.sheetExportOverlay;
                h.d(sheetExportOverlay, "sheetExportOverlay");
                final boolean b = this.flag;
                owner.setViewVisibleAnimated(sheetExportOverlay, b);
                if (b) {
                    final MainBinding binding2 = owner.binding;
                    if (binding2 == null) {
                        h.i("b");
                        throw null;
                    }
                    final SheetOfPaperView sheetOfPaper = binding2.sheetOfPaper;
                    h.d(sheetOfPaper, "sheetOfPaper");
                    final g.g_2 host = owner.s();
                    final SheetExportOverlayView exportOverlay = binding2.sheetExportOverlay;
                    exportOverlay.getClass();
                    final ExportController sheetExporter = exportOverlay.sheetExporter;
                    final ExpandableItemBinding binding3 = exportOverlay.binding;
                    // The ExportController is created once per overlay and reused each time it
                    // opens.
                    if (sheetExporter == null) {
                        final CardItemBinding screenExportContent = binding3.screenExportContent;
                        h.d(screenExportContent, "screenExportContent");
                        exportOverlay.sheetExporter = new ExportController(exportOverlay, screenExportContent, sheetOfPaper);
                    }
                    exportOverlay.activity = host;
                    // Opening the overlay lowers the sheet's minimum zoom to 0.0001.
                    sheetOfPaper.setMinZoom(0.0001f);
                    binding3.cardSecond.setVisibility(4);
                    final ExportController exporter = exportOverlay.sheetExporter;
                    if (exporter != null) {
                        // Every opening starts from a reset export state: all flags false, a zero
                        // time and exporting cleared.
                        exporter.applyExportState(false, false, false, false, false, 0L);
                    }
                    exportOverlay.exporting = false;
                } else {
                    final MainBinding binding4 = owner.binding;
                    if (binding4 == null) {
                        h.i("b");
                        throw null;
                    }
                    binding4.sheetExportOverlay.close();
                }
                return;
            }
            default: {
                final SheetFragment sheetFragment = this.owner;
                h.e(sheetFragment, "this$0");
                final SaveController sheetSaver = sheetFragment.sheetSaver;
                h.b(sheetSaver);
                final SheetFile sheet = sheetSaver.sheet;
                // Skipped when flag is true or no sheet is loaded. The sheet's created time is the
                // key for its directory.
                if (!this.flag && sheet != null) {
                    final SheetRepository storage = sheetFragment.storage;
                    h.b(storage);
                    final SaveController sheetSaver2 = sheetFragment.sheetSaver;
                    h.b(sheetSaver2);
                    final SheetFile sheet2 = sheetSaver2.sheet;
                    h.b(sheet2);
                    final long createdTime = sheet2.getCreatedTime();
                    final DiskSpaceCheck diskCheck = (DiskSpaceCheck) storage.fileIndex;
                    // Only a sheet without an existing entry gets its directory and content
                    // subfolder created.
                    if (!diskCheck.exists(createdTime)) {
                        final File sheetDir = diskCheck.getDirectory(createdTime);
                        final File contentDir = new File(sheetDir, "content");
                        contentDir.mkdirs();
                        BitmapUtils.prepareDirectory(contentDir);
                    }
                }
                return;
            }
        }
    }
}
