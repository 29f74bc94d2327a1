package ordering;

import java.util.Comparator;

import app.editor.CachedElement;
import app.editor.DrawableElement;

/**
 * Kind 7: the order SheetFile.getObjects lists elements in, lower layer first (an element that
 * is not drawable counts as layer 0). Equal layers keep the order they had.
 */
public final class ElementOrderComparator implements Comparator<CachedElement> {
    public final int kind;

    public ElementOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CachedElement a, CachedElement b) {
        return Integer.compare(layerOf(a), layerOf(b));
    }

    private static int layerOf(CachedElement element) {
        return element instanceof DrawableElement ? ((DrawableElement) element).layer : 0;
    }
}
