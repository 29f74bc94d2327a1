/*
 * Holds one immutable set of app settings, copied field by field from a ConfigBuilder whose
 * loosely typed fields are cast to their real types here.
 */
package app.settings;

import app.ads.selection.AdFormat;

import java.util.Set;

public final class AppConfig {
    /**
     * Built from variant 0: SYSTEM theme, banner 60, native 20, others five, BANNER only.
     */
    public static final AppConfig DEFAULT = new AppConfig(new ConfigBuilder(0));
    public static final AdFormat defaultFormat = AdFormat.BANNER;
    public final Set<AdFormat> allowedFormats;
    public final String bannerAdUnitId;
    public final String interstitialAdUnitId;
    public final int bannerWeight;

    public final int nativeWeight;
    public final int videoWeight;
    public final int offlineWeight;
    public final Set flags;
    /**
     * The builder never assigns extras, so DEFAULT and any config made from a fresh builder carry
     * null here.
     */
    public final String extras;
    public final Theme theme;

    public AppConfig(ConfigBuilder builder) {
        // A builder field holding a value of another type throws ClassCastException here; the
        // Set<AdFormat> cast below is unchecked, so the set's elements are not verified.
        this.theme = (Theme) builder.theme;
        this.flags = (Set) builder.flags;
        this.bannerAdUnitId = (String) builder.bannerAdUnitId;
        this.interstitialAdUnitId = (String) builder.interstitialAdUnitId;
        // Weights follow the AdContentType order of entries.
        this.bannerWeight = builder.bannerWeight;
        this.nativeWeight = builder.nativeWeight;
        this.videoWeight = builder.videoWeight;
        this.offlineWeight = builder.offlineWeight;
        this.allowedFormats = (Set<AdFormat>) builder.allowedFormats;
        this.extras = (String) builder.extras;
    }
}
