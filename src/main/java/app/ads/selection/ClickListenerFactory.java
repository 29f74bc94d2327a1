package app.ads.selection;

/**
 * Owner handed to a merged ActionListener; kind 1 is the shop overlay's click-eater, which needs
 * nothing from it.
 */
public final class ClickListenerFactory {
    public final int kind;

    public ClickListenerFactory(int kind) {
        this.kind = kind;
    }
}
