package texteditor;

import android.view.Menu;
import android.widget.PopupMenu;

/**
 * The text editor's action panel shown while a text item is edited. The view enables its items:
 * 1 (paste) when the clipboard holds text, 2 when a range is selected, 3 when there is text.
 */
public final class TextEditorPanel {
    public final PopupMenu popup;
    public final Menu menu;

    public TextEditorPanel(PopupMenu popup) {
        this.popup = popup;
        this.menu = popup.getMenu();
    }

    public void close() {
        popup.dismiss();
    }
}
