package app.flow;

/**
 * Only state lives here; count and nextIndex have no shown bounds checks.
 */
public abstract class SlotTable {
    public CameraCoordinates[] slots;
    public int count;
    public int nextIndex;
}
