package app.sizes;

import com.google.android.gms.ads.AdSize;

import java.util.Arrays;
import java.util.List;

/**
 * The banner sizes tried in an ad slot, on phones and on tablets.
 */
public final class BannerSizes {
    public static final List<AdSize> phoneSizes = Arrays.asList(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE);
    public static final List<AdSize> tabletSizes = Arrays.asList(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD);

    private BannerSizes() {
    }
}
