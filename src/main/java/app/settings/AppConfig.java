package app.settings;

import app.ads.selection.AdFormat;

import java.util.Set;

public final class AppConfig {
    /**
     * Built from variant 0: SYSTEM theme, time 60, cycle 20, five retries, BANNER only.
     */
    public static final AppConfig DEFAULT = new AppConfig(new ConfigBuilder(0));
    public static final AdFormat defaultFormat = AdFormat.BANNER;
    public final Set<AdFormat> allowedIds;
    public final String bannerAdUnitId;
    public final String interstitialAdUnitId;
    public final int time;

    public final int cycle;
    public final int maxRetries;
    public final int maxCount;
    public final Set flags;
    public final String extras;
    public final Theme theme;

    /**
     * Each builder field must hold the cast type or null; anything else throws ClassCastException.
     */
    public AppConfig(ConfigBuilder builder) {
        this.theme = (Theme) builder.theme;
        this.flags = (Set) builder.flags;
        this.bannerAdUnitId = (String) builder.bannerAdUnitId;
        this.interstitialAdUnitId = (String) builder.interstitialAdUnitId;
        // time takes timeoutSeconds and cycle takes retryDelay.
        this.time = builder.timeoutSeconds;
        this.cycle = builder.retryDelay;
        this.maxRetries = builder.maxRetries;
        this.maxCount = builder.maxCount;
        this.allowedIds = (Set<AdFormat>) builder.allowedIds;
        this.extras = (String) builder.extras;
    }
}
