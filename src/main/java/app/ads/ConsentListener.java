/*
 * Receives ConsentManager notifications, with onEnabledChanged called only when the ads-enabled
 * flag actually changes.
 */
package app.ads;

public interface ConsentListener {
    void onEnabledChanged(boolean enabled);

    void onUpdated();
}
