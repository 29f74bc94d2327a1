package sheet;

/**
 * Shared default factory holder.
 */
public abstract class ShapeFactoryHolder {
    /**
     * Default factory instance, providing lines.
     */
    public static final ShapeFactory DEFAULT_FACTORY = new ShapeFactory(0);
}
