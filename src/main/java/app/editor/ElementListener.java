/*
 * Callbacks for a drawable element's content or selection changing.
 */
package app.editor;

public interface ElementListener {
    void onChanged(DrawableElement source, boolean geometry);
    void onSelectionChanged(DrawableElement element, boolean selected);
}
