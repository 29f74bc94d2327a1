package entry;

/**
 * One image on the device, as the gallery page reads it from MediaStore: its file path (url),
 * modification time, byte size and pixel size.
 */
public final class ImageEntry {
    public final String url;
    public final long modified;
    public final long size;
    public final int width;
    public final int height;

    public ImageEntry(String url, long modified, long size, int width, int height) {
        this.url = url;
        this.modified = modified;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
