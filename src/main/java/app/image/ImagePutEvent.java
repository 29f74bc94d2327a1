package app.image;

/** A pending change from the image picker that TaskDispatcher kind 17 applies before the list refresh. */
public interface ImagePutEvent {
    void apply();
}
