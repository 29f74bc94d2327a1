package app.ads.selection;

import com.gallalor.sheetofpaper.R;

import java.util.Collection;

/**
 * The house-ad creatives: resources (0 = none), how long one is shown, the countries it is shown in
 * (null = all) and its weight among the allowed formats.
 */
public enum AdFormat {
    BANNER(30000L, R.string.app_name, android.R.color.black, R.string.house_ad_body, android.R.color.darker_gray, 0, 0, 0, null, 1);

    public final long duration;
    public final int titleRes;
    public final int titleColor;
    public final int bodyRes;
    public final int bodyColor;
    public final int iconRes;
    public final int imageRes;
    public final int backgroundColor;
    public final Collection<String> countries;
    public final int weight;

    AdFormat(long duration, int titleRes, int titleColor, int bodyRes, int bodyColor, int iconRes, int imageRes, int backgroundColor, Collection<String> countries, int weight) {
        this.duration = duration;
        this.titleRes = titleRes;
        this.titleColor = titleColor;
        this.bodyRes = bodyRes;
        this.bodyColor = bodyColor;
        this.iconRes = iconRes;
        this.imageRes = imageRes;
        this.backgroundColor = backgroundColor;
        this.countries = countries;
        this.weight = weight;
    }
}
