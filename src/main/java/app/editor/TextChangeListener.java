/*
 * Watches an Android text field and, after each edit in mode 0, replaces the item's whole text,
 * rebuilds its layout and, while the item is being edited on a sheet view, refreshes the editor
 * hint. The before-change and on-change callbacks and the private handlers have empty bodies.
 */
package app.editor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mode 0 treats target as a TextItem and copies each edit into it. Other modes do nothing.
 */
public final class TextChangeListener implements TextWatcher {

    /**
     * Fixed at construction, so one instance never switches behaviour.
     */
    public final int mode;
    /**
     * Untyped and cast only when used, so a mode-0 listener whose target is not a TextItem throws
     * ClassCastException on the first edit.
     */
    public final Object target;

    public TextChangeListener(final Object target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    private void handleBeforeChange(final int start, final int count, final int after, final CharSequence s) {
    }

    private void handleChangeAt(final int start, final int before, final int count, final CharSequence s) {
    }

    private void handleAfterChange(final int start, final int count, final int after, final CharSequence s) {
    }

    private void handleEditable(final Editable editable) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        switch (this.mode) {
            case 0: {
                // The whole text is copied, so the edited range is not needed.
                final String newText = s.toString();
                final TextItem object = (TextItem) this.target;
                object.text = newText;
                object.updateTextLayout();
                if (object.sheetView != null && object.isEditing()) {
                    object.sheetView.updateTextEditorHint(object.text);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Every path ends in an empty case, so no mode does anything here.
        switch (this.mode) {
            default: {}
            case 0:
        }
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        switch (this.mode) {
            case 0: {
                break;
            }
            default: {
            }
        }
    }
}
