package l0;

import A5.Checks;

/** MutableCreationExtras is a modifiable implementation of {@link CreationExtras}. */
public final class MutableCreationExtras extends CreationExtras {
    /**
     * Starts with the entries of the shared empty instance.
     */
    public MutableCreationExtras() {
        this(EmptyCreationExtras.INSTANCE);
    }

    /**
     * Constructs new modifiable instance with data from given {@param initialExtras}
     *
     * @param initialExtras initial set of extras
     */
    public MutableCreationExtras(CreationExtras initialExtras) {
        Checks.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies the entries present in initialExtras at construction time.
        this.extras.putAll(initialExtras.extras);
    }
}
