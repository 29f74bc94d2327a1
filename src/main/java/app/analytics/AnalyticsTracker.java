package app.analytics;

import android.content.Context;

import app.ads.AgeGroup;
import app.settings.AppConfig;

import com.gallalor.sheetofpaper.app.Main;

/**
 * The user's stored age group and the ad configuration.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    /** The age group the age form stored (prefs comcore_prefs / user_age), UNKNOWN if none is. */
    /** An analytics event of the editor (sheet shown); analytics is not rebuilt, so it goes nowhere. */
    public static void report() {
    }

    public static AgeGroup getUserAge() {
        Main main = Main.instance;
        if (main == null) {
            return AgeGroup.UNKNOWN;
        }
        int ordinal = main.getSharedPreferences("comcore_prefs", Context.MODE_PRIVATE).getInt("user_age", AgeGroup.UNKNOWN.ordinal());
        AgeGroup[] groups = AgeGroup.values();
        return ordinal >= 0 && ordinal < groups.length ? groups[ordinal] : AgeGroup.UNKNOWN;
    }

    public static AppConfig getAdConfig() {
        return AppConfig.DEFAULT;
    }

    public static AppConfig config() {
        return AppConfig.DEFAULT;
    }
}
