/*
 * Holds a shared Symbol named NULL as a distinct marker object.
 */
package app.flow;

public abstract class Sentinels {
    public static final kotlinx.coroutines.internal.Symbol nullMarker = new kotlinx.coroutines.internal.Symbol("NULL");
}
