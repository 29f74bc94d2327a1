package app.settings;

import app.ads.selection.AdFormat;

import defaults.DefaultValues;

import checks.Checks;

import android.media.MediaCodec;

import com.google.android.gms.internal.ads.Op;
import com.google.android.gms.internal.ads.zx;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public final class ConfigBuilder {
    public Serializable bannerAdUnitId;
    public Object allowedIds;
    public Object flags;
    public Object extras;
    public Object interstitialAdUnitId;
    public Serializable theme;
    public int timeoutSeconds;
    public int retryDelay;
    public int maxRetries;
    public int maxCount;

    /**
     * Any variant except 1 sets the defaults. Variant 1 leaves theme, flags, bannerAdUnitId and
     * allowedIds null and every int 0.
     */
    public ConfigBuilder(int variant) {
        switch (variant) {
            case 1:
                // Variant 1 stores a crypto info in place of the ad settings
                MediaCodec.CryptoInfo info = new MediaCodec.CryptoInfo();
                this.interstitialAdUnitId = info;
                // The Op is built only when zx.a is at least 24; otherwise extras stays null.
                this.extras = zx.a >= 24 ? new Op(info) : null;
                return;
            default:
                this.theme = Theme.SYSTEM;
                this.flags = DefaultValues.DEFAULT_FLAGS;
                this.bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
                this.interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                this.timeoutSeconds = 60;
                this.retryDelay = 20;
                this.maxRetries = 5;
                this.maxCount = 5;
                // By default BANNER is the only allowed format.
                Set<AdFormat> singleton = Collections.singleton(AdFormat.BANNER);
                Checks.checkNotNull(singleton, "singleton(...)");
                this.allowedIds = singleton;
                return;
        }
    }
}
