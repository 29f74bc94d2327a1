package app.editor;

/**
 * How OverlayCanvasView draws the sheet (by ordinal): AUTO uses the page cache from three visible
 * elements on, BITMAP always draws through the page cache, DIRECT always draws the elements.
 */
public enum RenderMode {
    AUTO, BITMAP, DIRECT
}
