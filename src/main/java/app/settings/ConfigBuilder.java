/*
 * Supplies the mutable starting values that AppConfig copies; fields are public so callers can
 * adjust them before passing the builder on.
 */
package app.settings;

import app.ads.selection.AdFormat;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public final class ConfigBuilder {
    public Serializable bannerAdUnitId;
    public Object allowedFormats;
    public Object flags;
    public Object extras;
    public Object interstitialAdUnitId;
    public Serializable theme;
    public int bannerWeight;
    public int nativeWeight;
    public int videoWeight;
    public int offlineWeight;

    /**
     * Every variant sets the defaults.
     */
    public ConfigBuilder(int variant) {
        // The switch has only a default branch, so every variant number, 0 or any other, yields
        // exactly the same values.
        switch (variant) {
            default:
                this.theme = Theme.SYSTEM;
                // Collections.emptySet and Collections.singleton return immutable sets, so
                // AppConfig's flags and allowedFormats reject add or remove unless replaced here
                // first.
                this.flags = Collections.emptySet();
                this.bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
                this.interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                this.bannerWeight = 60;
                this.nativeWeight = 20;
                this.videoWeight = 5;
                this.offlineWeight = 5;
                Set<AdFormat> singleton = Collections.singleton(AdFormat.BANNER);
                Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
                this.allowedFormats = singleton;
                return;
        }
    }
}
