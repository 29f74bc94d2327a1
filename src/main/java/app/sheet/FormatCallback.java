/*
 * Receives a loaded SheetFile for SheetFragment and first passes it to the chained callback,
 * although the only constructor leaves that link null. Kind 0 hands the sheet to EditorTask code
 * 14 on a newly started thread. Any other kind saves the sheet view's current elements into the
 * store under the sheet's creation time, on the caller's thread.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import app.editor.ElementManager;
import app.store.SheetStore;
import app.saving.SheetRepository;
import app.ui.binding.MainBinding;
import sheet.SheetFile;

// kind 0 handles the format on a new thread, any other kind writes the current sheet directly
public final class FormatCallback {
    public final int kind;
    public final FormatCallback next;
    public final SheetFragment owner;

    public FormatCallback(final SheetFragment owner, final int kind) {
        this.kind = kind;
        this.next = null;
        this.owner = owner;
    }

    public final void dispatchFormat(final SheetFile format) {
        switch (this.kind) {
            case 0: {
                final SheetFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(format, "format");
                final FormatCallback next = this.next;
                if (next != null) {
                    next.dispatchFormat(format);
                }
                // A fresh Thread per call means the work never runs on the caller's thread, and
                // two quick calls can run at the same time.
                new Thread(new EditorTask(owner, 14, format)).start();
                return;
            }
            default: {
                final SheetFragment owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNullParameter(format, "format");
                final FormatCallback next2 = this.next;
                if (next2 != null) {
                    next2.dispatchFormat(format);
                }
                final SheetRepository storage = owner2.storage;
                // storage must already be set; otherwise checkNotNull throws before anything is
                // saved.
                Intrinsics.checkNotNull(storage);
                final long createdTime = format.getCreatedTime();
                final MainBinding binding = owner2.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                final ElementManager sheet = binding.sheetOfPaperView.getSheet();
                ((SheetStore) storage.store).saveSheet(createdTime, sheet);
                return;
            }
        }
    }
}
