package app.ads;

import app.adsdk.AdError;
import app.fullscreen.AdLoadHandler;
import app.fullscreen.FullscreenAd;

public final class AdLoadCallback extends AdLoadHandler {
    public final ConsentManager consentManager;

    public AdLoadCallback(ConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public final void onAdFailedToLoad(AdError error) {
        // Load failures are ignored.
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The loaded ad is cast to FullscreenAd and replaces any interstitial stored earlier.
        this.consentManager.interstitialAd = (FullscreenAd) ad;
    }
}
