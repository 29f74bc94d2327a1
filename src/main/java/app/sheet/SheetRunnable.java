/*
 * Two tasks for SheetFragment, chosen by kind and steered by a boolean flag. Kind 0 fades the
 * export overlay in or out. When showing, it also creates the overlay's ExportController on first
 * use, binds the host activity, lowers the minimum zoom and resets the export state. When hiding,
 * it closes the overlay. Any other kind, when flag is false and the saver holds a sheet, makes
 * sure a content directory exists for that sheet's creation time.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import app.files.FileUtils;
import androidx.fragment.app.FragmentActivity;
import app.saving.SaveController;
import app.saving.SheetRepository;
import storage.SheetDirectories;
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
        switch (this.kind) {
            case 0: {
                final SheetFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                final MainBinding binding = owner.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                final SheetExportOverlayView sheetExportOverlay = binding.sheetExportOverlay;
                Intrinsics.checkNotNullExpressionValue(sheetExportOverlay, "sheetExportOverlay");
                final boolean b = this.flag;
                // The fade starts before the overlay is set up, so setup happens while the overlay
                // fades in.
                owner.setViewVisibleAnimated(sheetExportOverlay, b);
                if (b) {
                    final MainBinding binding2 = owner.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    final SheetOfPaperView sheetOfPaper = binding2.sheetOfPaperView;
                    Intrinsics.checkNotNullExpressionValue(sheetOfPaper, "sheetOfPaper");
                    final FragmentActivity host = owner.getActivity();
                    final SheetExportOverlayView exportOverlay = binding2.sheetExportOverlay;
                    exportOverlay.getClass();
                    final ExportController sheetExporter = exportOverlay.sheetExporter;
                    final ExpandableItemBinding binding3 = exportOverlay.binding;
                    // The exporter is created once and then reused on later shows.
                    if (sheetExporter == null) {
                        final CardItemBinding screenExportContent = binding3.includedItem;
                        Intrinsics.checkNotNullExpressionValue(screenExportContent, "screenExportContent");
                        exportOverlay.sheetExporter = new ExportController(exportOverlay, screenExportContent, sheetOfPaper);
                    }
                    exportOverlay.activity = host;
                    // A minimum zoom of 0.0001 lets the sheet view zoom out almost without limit
                    // while the overlay is open.
                    sheetOfPaper.setMinZoom(0.0001f);
                    // 4 is View.INVISIBLE, so the second card is hidden but keeps its layout
                    // space.
                    binding3.cardSecond.setVisibility(4);
                    final ExportController exporter = exportOverlay.sheetExporter;
                    if (exporter != null) {
                        // All export flags are false and the time is 0, so each show starts from a
                        // reset exporter state.
                        exporter.applyExportState(false, false, false, false, false, 0L);
                    }
                    exportOverlay.exporting = false;
                } else {
                    final MainBinding binding4 = owner.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    binding4.sheetExportOverlay.close();
                }
                return;
            }
            default: {
                final SheetFragment sheetFragment = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
                final SaveController sheetSaver = sheetFragment.sheetSaver;
                // sheetSaver must be set even when flag is true, because checkNotNull runs before
                // the flag is tested.
                Intrinsics.checkNotNull(sheetSaver);
                final SheetFile sheet = sheetSaver.sheet;
                if (!this.flag && sheet != null) {
                    final SheetRepository storage = sheetFragment.storage;
                    Intrinsics.checkNotNull(storage);
                    final SaveController sheetSaver2 = sheetFragment.sheetSaver;
                    Intrinsics.checkNotNull(sheetSaver2);
                    final SheetFile sheet2 = sheetSaver2.sheet;
                    Intrinsics.checkNotNull(sheet2);
                    final long createdTime = sheet2.getCreatedTime();
                    final SheetDirectories directories = (SheetDirectories) storage.directories;
                    // The directory is prepared only when no directory is recorded for this
                    // creation time; mkdirs returns false for an existing directory, and that
                    // result is ignored.
                    if (!directories.contains(createdTime)) {
                        final File sheetDir = directories.directoryFor(createdTime);
                        final File contentDir = new File(sheetDir, "content");
                        contentDir.mkdirs();
                        FileUtils.prepareDirectory(contentDir);
                    }
                }
                return;
            }
        }
    }
}
