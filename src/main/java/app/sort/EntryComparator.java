package app.sort;

import java.util.Comparator;

import app.pagecache.CachedPage;

/**
 * Orders cached pages. Kind 9: the page that covers most of the asked area first, then the sharper
 * one. Kind 10 (eviction): least recently drawn first.
 */
public final class EntryComparator implements Comparator<CachedPage> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CachedPage a, CachedPage b) {
        if (kind == 9) {
            int byCoverage = Double.compare(b.coverage, a.coverage);
            return byCoverage != 0 ? byCoverage : Double.compare(b.score, a.score);
        }
        return Long.compare(a.lastUsed, b.lastUsed);
    }
}
