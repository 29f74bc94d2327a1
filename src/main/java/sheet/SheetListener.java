package sheet;

import android.graphics.PointF;

import app.editor.CachedElement;
import app.editor.DrawableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for sheet editing events.
 *
 * <p>All methods have default no-op implementations.</p>
 */
public interface SheetListener {
    /**
     * Called when a shape element is selected.
     *
     * @param shapeElement the selected element
     * @param center       the point of the selection
     */
    default void onShapeSelected(DrawableElement shapeElement, PointF center) {
    }

    /**
     * Called when objects on the panel change.
     */
    default void onItemsChanged(List<CachedElement> items, boolean isModified) {
    }

    /**
     * Called with the elements removed from the sheet.
     */
    default void onSelectionChanged(ArrayList<CachedElement> removed) {
    }

    /**
     * Called when the session state is reset.
     */
    default void onReset() {
    }

    /**
     * A no-op by default, like the other callbacks. An implementation overrides only the events it
     * needs.
     */
    default void onDetached() {
    }

    /**
     * Called once when the view has set up the sheet and its stores.
     */
    default void onSaveStarted() {
    }

    /**
     * Called when all elements were cleared from the sheet.
     */
    default void onSaveFinished() {
    }

    /**
     * Called when the list of points changes.
     *
     * @param points the new list of points
     */
    default void onPointsChanged(List<CachedElement> points) {
    }

    /**
     * Called when point positions are updated.
     *
     * @param points array of updated positions
     */
    default void onPointsUpdated(PointF[] points) {
    }

    /**
     * Called when the transform changes.
     */
    default void onTransformChanged(float r, float s, float t) {
    }

    /**
     * Called when the tool changes.
     *
     * @param id the tool id
     */
    default void onToolChanged(int id) {
    }
}
