/*
 * Runs one of five editor jobs chosen by kind, on two captured values whose types and order depend
 * on the kind: kind 13 has the fingers first, kinds 14 to 16 have the fragment first, and kind 24
 * has the save controller first. Before each use of the fragment's binding, the code re-reads it
 * and throws the uninitialized-property exception for "b" when it is null. Kind 24 either opens an
 * existing sheet file through a LoadListener or creates a new sheet named after the file and saves
 * it at once.
 */
package app.sheet;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.compat.CompatUtils;
import app.editor.ElementManager;
import app.editor.ToolMode;
import app.saving.SaveController;
import app.saving.SheetRepository;
import app.store.SheetStore;
import app.ui.binding.MainBinding;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import sheet.SheetFile;

/**
 * The editor's small tasks, chosen by kind, on two captured values: 13 a
 * three-finger touch, 14 the list thumbnail after a save, 15 an image to load, 16 a loaded image
 * into the picker, 24 the sheet file opened (or made) for the save controller.
 */
public final class EditorTask implements Runnable {
    public final int kind;
    public final Object captured0;
    public final Object captured1;

    /**
     * The argument order is captured0, kind, captured1, with kind in the middle.
     */
    public EditorTask(Object captured0, int kind, Object captured1) {
        this.kind = kind;
        this.captured0 = captured0;
        this.captured1 = captured1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13: {
                PointF[] fingers = (PointF[]) captured0;
                Intrinsics.checkNotNullParameter(fingers, "$fingers");
                SheetFragment fragment = (SheetFragment) captured1;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only an exact three-finger touch toggles closePending; two or four fingers do
                // nothing.
                if (fingers.length == 3) {
                    fragment.closePending = !fragment.closePending;
                    fragment.closeDrawerLater();
                }
                break;
            }

            case 14: {
                SheetFragment fragment = (SheetFragment) captured0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SheetFile format = (SheetFile) captured1;
                Intrinsics.checkNotNullParameter(format, "$format");
                // The repository must already be set; checkNotNull throws otherwise.
                SheetRepository storage = fragment.storage;
                Intrinsics.checkNotNull(storage);
                // The thumbnail is keyed by the sheet's created time, the same id that
                // SheetRepository.findById matches.
                long createdTime = format.getCreatedTime();
                MainBinding binding = fragment.binding;
                if (binding == null) {
                    // This call always throws, so the throw after it never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }

                ElementManager sheet = binding.sheetOfPaperView.getSheet();
                ((SheetStore) storage.store).saveSheet(createdTime, sheet);
                break;
            }

            case 15: {
                SheetFragment fragment = (SheetFragment) captured0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String temp = (String) captured1;
                Intrinsics.checkNotNullParameter(temp, "$temp");
                fragment.loadImage(Uri.parse(temp), true);
                return;
            }

            case 16: {
                SheetFragment fragment = (SheetFragment) captured0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Progress is hidden first, whether or not the image loaded.
                fragment.hideProgress();
                Bitmap bitmap = (Bitmap) captured1;
                // A null bitmap means the load failed: a string-resource toast is shown and the
                // drawer closes, and the picker is not shown.
                if (bitmap == null) {
                    fragment.showToast(fragment.getString(2131820826));
                    fragment.closeDrawerLater();
                } else {
                    MainBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }

                    // 0 is View.VISIBLE.
                    binding.imagePickerView.setVisibility(0);
                    binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }

                    binding.imagePickerView.setImage(bitmap);
                    binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }

                    // The sheet is put in VIEW mode while the picker shows the image.
                    ToolMode mode = ToolMode.VIEW;
                    binding.sheetOfPaperView.setMode(mode);
                    binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }

                    LinearLayoutCompat menu = binding.indentCardLayout;
                    Intrinsics.checkNotNullExpressionValue(menu, "menu");
                    fragment.setViewVisibleAnimated(menu, false);
                    binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }

                    // The picker's put listener receives the placed image.
                    PickerListener listener = new PickerListener(fragment);
                    binding.imagePickerView.setOnImagePutListener(listener);
                }
                break;
            }

            case 24: {
                SaveController controller = (SaveController) captured0;
                File file = controller.saveConfig.file;
                // An existing file is opened in full, with header-only off, through a
                // LoadListener; controller.sheet is checked right after open returns, and a
                // missing or invalid sheet posts MainScreenRunnable kinds 8 and 9 around closing
                // the drawer and updating the buttons.
                if (file != null && file.exists()) {
                    SheetFragment fragment = (SheetFragment) captured1;
                    SheetFile.open(file, false, new SaveController.LoadListener(controller, fragment));
                    SheetFile sheet = controller.sheet;
                    if ((sheet == null || !sheet.valid) && fragment != null) {
                        CompatUtils.runOnUiThread(new MainScreenRunnable(fragment, 8));
                        fragment.closeDrawerLater();
                        fragment.updateButtons();
                        CompatUtils.runOnUiThread(new MainScreenRunnable(fragment, 9));
                    }
                } else {
                    String name = file.getName();
                    // Strips the file extension.
                    int dot = name.indexOf(".");
                    SheetFile sheet = SheetFile.fromString(dot != -1 ? name.substring(0, dot) : name);
                    // The new sheet is bound to the file and the controller before save, so it is
                    // written to the configured path.
                    sheet.file = file;
                    controller.sheet = sheet;
                    sheet.save();
                }
                break;
            }

        }
    }
}
