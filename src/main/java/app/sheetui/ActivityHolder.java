/*
 * Keeps one MainActivity2 reference in a final field set at construction.
 */
package app.sheetui;

import com.gallalor.sheetofpaper.activity.MainActivity2;

public final class ActivityHolder {
    public final MainActivity2 activity;

    public ActivityHolder(final MainActivity2 activity) {
        this.activity = activity;
    }
}
