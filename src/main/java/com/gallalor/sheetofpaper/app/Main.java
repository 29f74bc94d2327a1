package com.gallalor.sheetofpaper.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * The application: the shared instance, the activity in front and the app's icon.
 */
public class Main extends Application implements Application.ActivityLifecycleCallbacks {
    public static Main instance;

    /** The activity in front, or null while none is resumed. */
    public Activity activity;

    public Drawable appIcon;

    /** Ads show, and the paid feature stays off, until a purchase is recorded in these prefs. */
    public boolean shouldShowAds() {
        return !getSharedPreferences("shop", MODE_PRIVATE).getBoolean("paid", false);
    }

    public boolean isFeatureEnabled() {
        return !shouldShowAds();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appIcon = getApplicationInfo().loadIcon(getPackageManager());
        registerActivityLifecycleCallbacks(this);
        app.util.AppUtils.cleanUpSheetCaches(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
