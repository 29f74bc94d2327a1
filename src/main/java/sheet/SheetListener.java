package sheet;

import android.graphics.PointF;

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
    default void onItemsChanged(List items, boolean isModified) {
    }

    /**
     * Called when user makes a new selection.
     */
    default void onSelectionChanged(ArrayList indexes) {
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
     * The default does nothing, so listeners that ignore saving need no code here.
     */
    default void onSaveStarted() {
    }

    /**
     * The default does nothing and is independent of onSaveStarted, so implementations need not
     * override the two as a pair.
     */
    default void onSaveFinished() {
    }

    /**
     * Called when the list of points changes.
     *
     * @param points the new list of points
     */
    default void onPointsChanged(List points) {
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
