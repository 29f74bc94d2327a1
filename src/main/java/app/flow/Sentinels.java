package app.flow;

public abstract class Sentinels {
    /**
     * Created once on class load, so every use sees the same object.
     */
    public static final B0.a_2 nullMarker = new B0.a_2("NULL", 3);
}
