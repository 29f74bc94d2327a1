/*
 * Orders ad sizes by area, largest first; kind never affects the result.
 */
package app.compare;

import com.google.android.gms.ads.AdSize;

import java.util.Comparator;

/**
 * Kind 1 orders banner sizes largest area first.
 */
public final class SizeComparator implements Comparator<AdSize> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(AdSize first, AdSize second) {
        // For 320x50 against 300x250, this compares 75000 with 16000 and gets a positive result,
        // so 300x250 comes first.
        return Integer.compare(second.getWidth() * second.getHeight(), first.getWidth() * first.getHeight());
    }
}
