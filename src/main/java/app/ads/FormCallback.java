package app.ads;

import app.analytics.AnalyticsTracker;
import app.threads.MainThread;

import com.gallalor.sheetofpaper.app.Main;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Told when the ads SDK is ready: online ads may load from now on, the listeners are told so, and
 * the interstitial shown before an export is loaded.
 */
public final class FormCallback {
    public final ConsentManager manager;

    public FormCallback(ConsentManager manager) {
        this.manager = manager;
    }

    public final void onReady() {
        manager.formShown = true;
        MainThread.post(new ConsentTask(manager, 0));
        if (Main.instance != null) {
            InterstitialAd.load(Main.instance, AnalyticsTracker.getAdConfig().interstitialAdUnitId, new AdRequest.Builder().build(), new AdLoadCallback(manager));
        }
    }
}
