package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.stroke.BaseStroke;

import org.json.JSONException;
import org.json.JSONObject;

/** The editor's preferences: the chosen pen (its JSON under "pen", its colour under "pen_color"). */
public final class PreferencesAccess {
    public final SharedPreferences preferences;

    private PreferencesAccess(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preferences", 0);
    }

    public static PreferencesAccess getInstance(Context context) {
        return new PreferencesAccess(context);
    }

    /** The kept pen, or pen when none is kept; the colour picked last ("pen_color") wins. */
    public static BaseStroke loadPen(Context context, BaseStroke pen) {
        SharedPreferences preferences = getInstance(context).preferences;
        String kept = preferences.getString("pen", null);
        if (kept != null) {
            try {
                JSONObject json = new JSONObject(kept);
                BaseStroke stroke = (BaseStroke) BaseStroke.sharedCache.findByTypeId(json.getString("t"));
                if (stroke != null) {
                    stroke.readJson(json);
                    pen = stroke;
                }
            } catch (JSONException e) {
                // a damaged entry leaves the given pen
            }
        }
        pen.color = preferences.getInt("pen_color", pen.color);
        return pen;
    }

    /** Keeps pen as the chosen one and hands it back for the sheet. */
    public static BaseStroke savePen(Context context, BaseStroke pen) {
        getInstance(context).preferences.edit().putString("pen", pen.toString()).putInt("pen_color", pen.color).apply();
        return pen;
    }
}
