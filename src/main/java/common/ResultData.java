package common;

/**
 * The answer handed to a PermissionListener; value holds the granted permission names (String[]).
 */
public final class ResultData {
    public final Object value;

    public ResultData(Object value) {
        this.value = value;
    }
}
