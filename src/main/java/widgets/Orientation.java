/*
 * Two constants, VERTICALLY and HORIZONTALLY, with no behaviour of their own.
 */
package widgets;

public enum Orientation {
    VERTICALLY,
    HORIZONTALLY
}
