/*
 * Base holding an array of shared-flow slots with count and index fields.
 */
package app.flow;

public abstract class SlotTable {
    public kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot[] slots;
    public int count;
    public int nextIndex;
}
