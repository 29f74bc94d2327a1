/*
 * Keeps one process-wide record of whether ads are enabled, runs the User Messaging Platform
 * consent request for an Activity, starts ad setup once and notifies listeners. showAgeConsent
 * needs a known age group. It sends a consent update tagged by age and, when consent already
 * permits ads, calls initAds, whose started flag makes later calls return early. onFormDismissed
 * clears the flag that keeps consent requests from overlapping.
 */
package app.ads;

import app.ads.selection.AdNetworkPicker;
import app.analytics.AnalyticsTracker;
import app.dispatch.DispatchTask;
import app.logging.AppLog;
import app.threads.MainThread;
import app.ui.ActivityAction;

import android.app.Activity;
import android.content.Context;

import com.gallalor.comcore.analytics.ActivityAgeForm;
import com.gallalor.sheetofpaper.app.Main;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public enum ConsentManager {
    INSTANCE;

    /**
     * Set when a consent request starts and cleared in onFormDismissed; while it is true,
     * showAgeConsent does nothing.
     */
    public final AtomicBoolean formLoading = new AtomicBoolean(false);
    /**
     * Being a set, it rejects a second registration of the same listener; notification follows
     * registration order.
     */
    public final LinkedHashSet<ConsentListener> listeners = new LinkedHashSet<>();
    public final AtomicBoolean started = new AtomicBoolean(false);
    public boolean adsEnabled = true;
    /**
     * Read by AdLoadTask as one condition for loading online ad content.
     */
    public boolean formShown;
    public InterstitialAd interstitialAd;

    ConsentManager() {
    }

    /**
     * Must run on the main thread; an unchanged value returns early, so listeners hear only actual
     * changes.
     */
    public final void setAdsEnabled(boolean enabled) {
        MainThread.checkMainThread();
        if (this.adsEnabled == enabled) {
            return;
        }
        this.adsEnabled = enabled;
        synchronized (this.listeners) {
            Iterator<ConsentListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onEnabledChanged(enabled);
            }
        }
    }

    /**
     * The synchronized check of the started flag means only the first call spawns the worker
     * thread. Main.instance must be set, or requireNonNull throws after the flag is already true.
     */
    public final synchronized void initAds(Activity activity) {
        if (this.started.get()) {
            return;
        }
        this.started.set(true);
        new Thread(new DispatchTask(activity, 7, this)).start();
        AdNetworkPicker adNetworkPicker = AdNetworkPicker.INSTANCE;
        Context context = Main.instance;
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        Objects.requireNonNull(applicationContext);
        adNetworkPicker.init(applicationContext);
    }

    public final void addListener(final ConsentListener callback) {
        boolean added;
        synchronized (this.listeners) {
            added = this.listeners.add(callback);
        }
        // A new listener gets a DispatchTask of type 6 posted to the UI thread; a duplicate is
        // only logged.
        if (added) {
            MainThread.runOnUiThread(new DispatchTask(this, 6, callback));
            return;
        }
        AppLog.log(5, null, "Callback already registered");
    }

    public final void removeListener(final ConsentListener callback) {
        synchronized (this.listeners) {
            this.listeners.remove(callback);
        }
    }

    public final void showAgeConsent(final Activity activity) {
        MainThread.checkMainThread();
        if (this.adsEnabled && !this.formLoading.get()) {
            AgeGroup userAge = AnalyticsTracker.getUserAge();
            // With no known age the consent request is skipped, and an ActivityAction of type 1 is
            // posted when Main.instance exists.
            if (userAge == AgeGroup.UNKNOWN) {
                if (Main.instance != null) {
                    MainThread.runOnUiThread(new ActivityAction(activity, 1));
                }
                return;
            }
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            // Every age group other than OVER_OR_16 is tagged as under the age of consent.
            builder.setTagForUnderAgeOfConsent(userAge != AgeGroup.OVER_OR_16);
            ConsentRequestParameters parameters = builder.build();
            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(activity);
            if (consentInfo != null) {
                this.formLoading.set(true);
                // Id 0 is passed as the success listener and id 1 as the failure listener.
                ConsentInfoListener infoListener = new ConsentInfoListener(activity, consentInfo, this, 0);
                ConsentInfoListener failureListener = new ConsentInfoListener(activity, consentInfo, this, 1);
                consentInfo.requestConsentInfoUpdate(activity, parameters, infoListener, failureListener);
            }
            if (consentInfo != null && consentInfo.canRequestAds()) {
                initAds(activity);
            }
        }
    }

    public static final void onFormDismissed(ConsentManager consentManager, boolean success, Activity activity, FormError error) {
        consentManager.formLoading.set(false);
        if (!success) {
            // A null error still yields an event name: ump_show_failed_with_code_null.
            String event = new StringBuilder("ump_show_failed_with_code_").append(error != null ? Integer.valueOf(error.getErrorCode()) : null).toString();
            AppLog.logEvent(event, true);
        }
        if (activity instanceof ActivityAgeForm) {
            MainThread.runOnUiThread(new ActivityAction(activity, 2));
        }
    }
}
