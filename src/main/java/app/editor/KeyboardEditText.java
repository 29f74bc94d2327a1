/*
 * Text field that passes its keyboard and selection activity on to the sheet's active text item.
 * Up and down arrow keys are consumed and turned into vertical cursor moves on the item's
 * TextLayout, with shiftDown passed along. Selection changes are copied into the TextLayout and
 * the item, and switch one editor menu entry on or off.
 */
package app.editor;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;
import com.gallalor.sheetofpaperview.ElementListenerAdapter;

import texteditor.TextEditorPanel;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

/**
 * EditText that passes key and selection events on to the sheet's active text item.
 */
public final class KeyboardEditText extends AppCompatEditText {

    public final SheetOfPaperView sheetView;
    /**
     * Flipped on each Left Shift key-down, not set on press and cleared on release.
     */
    public boolean shiftDown = false;

    public KeyboardEditText(SheetOfPaperView sheetView, Context context) {
        super(context, null);
        this.sheetView = sheetView;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            TextItem activeEditable = sheetView.activeEditable;
            if (activeEditable != null) {
                // Arrow keys are consumed whenever an item is active, even if the cursor move is
                // then skipped, so the EditText's own handling never sees them.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handleVerticalNavigationResponse(true, shiftDown);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    handleVerticalNavigationResponse(false, shiftDown);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                    shiftDown = !shiftDown;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleVerticalNavigationResponse(boolean moveUp, boolean shiftDown) {
        TextItem t = sheetView.activeEditable;
        if (t != null && t.isEditing()) {
            TextLayout cursor = t.textRenderer;
            if (cursor.enabled) {
                // Up passes half a line height and down passes minus two line heights as the
                // offset to moveCursorVertically.
                cursor.moveCursorVertically(moveUp ? cursor.getLineHeight() / 2.0F : -cursor.getLineHeight() * 2.0F, shiftDown);
            }
        }
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The EditText constructor already reports a selection, before sheetView is set.
        if (sheetView == null) return;
        TextItem t = sheetView.activeEditable;
        if (t != null) {
            TextLayout cursor = t.textRenderer;
            if (cursor.enabled) {
                cursor.updateSelection(selStart, selEnd);
            }
            // Selection bounds are stored on the item only while it is editing.
            if (t.editing) {
                t.selectionStart = selStart;
                t.selectionEnd = selEnd;
            }
        }

        EditorHost l = sheetView.textEditorListener;
        if (l != null) {
            // The casts require the listener to be an ElementListenerAdapter whose editorPanel is
            // a TextEditorPanel; anything else throws ClassCastException.
            ElementListenerAdapter activity = (ElementListenerAdapter) l;
            // The menu item at index 2 is enabled only when the selection covers at least one
            // character.
            boolean hasSel = selStart != selEnd;
            ((TextEditorPanel) activity.editorPanel).menu.getItem(2).setEnabled(hasSel);
        }
    }
}
