package anchors;

/**
 * A point on a line that, when dragged, changes the line's shape. No line offers any yet.
 */
public class Anchor {
}
