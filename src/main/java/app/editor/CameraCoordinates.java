package app.editor;

/**
 * A camera position: the drawing point at the view centre and the zoom.
 */
public final class CameraCoordinates {
    public float x;
    public float y;
    public float zoom;

    public CameraCoordinates(float x, float y, float zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }
}
