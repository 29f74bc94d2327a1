package app.editor;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.flask.colorpicker.ColorPickerView;

/**
 * Mode 0 treats target as a TextItem and copies each edit into it. Any other mode treats target as
 * a ColorPickerView and parses the text as a colour.
 */
public final class TextChangeListener implements TextWatcher {

    public final int mode;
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
                // After every edit, the item's text is replaced and laid out again, and while
                // editing it is mirrored to the sheet view.
                final String newText = s.toString();
                final TextItem object = (TextItem) this.target;
                object.text = newText;
                object.updateTextLayout();
                if (object.sheetView != null && object.isEditing()) {
                    object.sheetView.updateText(object.text);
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
                try {
                    // parseColor throws IllegalArgumentException for text that is not yet a
                    // colour, such as a partial hex code. The exception is caught, so the picker
                    // changes only on parseable input.
                    final int color = Color.parseColor(s.toString());
                    final ColorPickerView picker = (ColorPickerView) this.target;
                    picker.c(color, false);
                    picker.d();
                    picker.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
