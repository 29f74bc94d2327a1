/*
 * Stores the colour chosen in the picker popup in two places: as a key in prefs "COLORS", which
 * feeds the swatch list, and as "pen_color". It then applies the colour to the sheet's pen,
 * rebuilds the swatches, notifies the sheet listener and closes the popup.
 */
package app.picker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import app.pen.PenController;
import app.prefs.PreferencesAccess;

import com.flask.colorpicker.ColorPickerView;

/** OK of the colour picker popup. */
public final class ColorPickerHolder implements View.OnClickListener {
    public final PenController pen;
    public final ColorPickerView picker;
    public final PopupWindow popup;

    public ColorPickerHolder(PenController pen, ColorPickerView picker, PopupWindow popup) {
        this.pen = pen;
        this.picker = picker;
        this.popup = popup;
    }

    @Override
    public void onClick(View clicked) {
        Object[] formatArgs = new Object[1];
        int color = picker.getSelectedColor();
        Activity activity = pen.activity;
        SharedPreferences.Editor editor = activity.getSharedPreferences("COLORS", 0).edit();
        formatArgs[0] = color;
        // Remember the picked color in the list of used colors
        editor.putInt(String.format("#%08X", formatArgs).toUpperCase(), 0).apply();
        // PreferencesAccess.loadPen prefers "pen_color" over the colour kept in the pen's JSON, so
        // the picked colour survives a reload.
        PreferencesAccess.getInstance(activity).preferences.edit().putInt("pen_color", color).apply();
        pen.sheetView.getPen().color = color;
        // Refresh comes before sheetListener runs so the panel's width follows the new swatch
        // count.
        pen.refresh();
        pen.sheetListener.run();
        popup.dismiss();
    }
}
