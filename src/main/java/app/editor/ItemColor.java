/*
 * Holds one immutable int color value passed in at construction.
 */
package app.editor;

import android.content.Context;

public final class ItemColor {
    public final int value;

    public ItemColor(Context context, int value) {
        this.value = value;
    }
}
