package app.sheet;

import A5.h;

import app.dispatch.TaskDispatcher;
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

    /**
     * The chained callback, when present, runs first, then this kind's own work.
     */
    public final void dispatchFormat(final SheetFile format) {
        switch (this.kind) {
            case 0: {
                final SheetFragment owner = this.owner;
                h.e(owner, "this$0");
                h.e(format, "format");
                final FormatCallback next = this.next;
                if (next != null) {
                    next.dispatchFormat(format);
                }
                // Kind 0 starts a fresh thread for each call, so dispatchFormat returns at once
                // and several calls may overlap.
                new Thread(new TaskDispatcher(owner, 14, format)).start();
                return;
            }
            default: {
                final SheetFragment owner2 = this.owner;
                h.e(owner2, "this$0");
                h.e(format, "format");
                final FormatCallback next2 = this.next;
                if (next2 != null) {
                    next2.dispatchFormat(format);
                }
                final SheetRepository storage = owner2.storage;
                h.b(storage);
                final long createdTime = format.getCreatedTime();
                final MainBinding binding = owner2.binding;
                if (binding == null) {
                    h.i("b");
                    throw null;
                }
                final ElementManager sheet = binding.sheetOfPaperView.getSheet();
                ((SheetStore) storage.store).saveSheet(createdTime, sheet);
                return;
            }
        }
    }
}
