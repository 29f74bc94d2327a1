package app.format;

/**
 * The image formats of an export, in the order of the saved "format" option (0 JPEG, 1 PNG,
 * 2 WEBP).
 */
public enum ExportFormat {
    JPEG("image/jpeg", "jpg"),
    PNG("image/png", "png"),
    WEBP("image/webp", "webp");

    public final String mimeType;
    public final String extension;

    ExportFormat(String mimeType, String extension) {
        this.mimeType = mimeType;
        this.extension = extension;
    }
}
