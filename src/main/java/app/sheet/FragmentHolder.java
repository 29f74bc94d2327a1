package app.sheet;

/**
 * Holds the owning SheetFragment and adds no methods of its own.
 */
public final class FragmentHolder implements c0.c_2 {
    public final SheetFragment owner;

    public FragmentHolder(final SheetFragment owner) {
        this.owner = owner;
    }
}
