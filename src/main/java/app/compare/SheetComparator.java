/*
 * Sorts save requests by version, highest first, whatever the kind.
 */
package app.compare;

import app.saving.SaveRequest;

import java.util.Comparator;

/** Kind 11 orders the listed sheets last modified first. */
public final class SheetComparator implements Comparator<SaveRequest> {
    public final int kind;

    public SheetComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(SaveRequest first, SaveRequest second) {
        // The arguments are swapped. Versions 5 and 9 give compare(9, 5) > 0, so 9 sorts first.
        return Long.compare(second.version, first.version);
    }
}
