package app.editor;

/**
 * Modes for viewing, editing and frame selection.
 */
public enum ToolMode {

    /**
     * Declaration order fixes each ordinal: VIEW 0, EDIT 1, FRAME_SELECTION 2.
     */
    VIEW,
    EDIT,
    FRAME_SELECTION
}
