/*
 * Stores a successfully loaded interstitial ad in the interstitialAd field of the ConsentManager
 * given at construction; the callback keeps no other state.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final ConsentManager consentManager;

    public AdLoadCallback(ConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Load failures are ignored.
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // The loaded ad replaces any interstitial stored earlier.
        this.consentManager.interstitialAd = ad;
    }
}
