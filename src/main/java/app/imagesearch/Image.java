/*
 * Immutable value for one search hit, built by SearchResults.fromJson and read by
 * ImageSelectionCallback, which loads resolutions.medium.url. equals and hashCode both cover all
 * seven fields, so two hits are equal only when every field matches.
 */
package app.imagesearch;

import java.util.Objects;

public final class Image {
    public final long id;
    public final String type;
    public final String tags;
    public final long likes;
    public final String source;
    public final Resolutions resolutions;
    public final Author author;

    public Image(long id, String type, String tags, long likes, String source, Resolutions resolutions, Author author) {
        this.id = id;
        // Only type is null-checked; requireNonNull throws NullPointerException. tags and source
        // may be null, because fromJson reads them with optString and a null fallback.
        Objects.requireNonNull(type);
        this.type = type;
        this.tags = tags;
        this.likes = likes;
        this.source = source;
        this.resolutions = resolutions;
        this.author = author;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Exact class match rather than instanceof, so only another Image can compare equal.
        if (obj != null && obj.getClass() == Image.class) {
            Image image = (Image) obj;
            return this.id == image.id && Objects.equals(this.type, image.type) && Objects.equals(this.tags, image.tags) && this.likes == image.likes && Objects.equals(this.source, image.source) && Objects.equals(this.resolutions, image.resolutions) && Objects.equals(this.author, image.author);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The longs are boxed so they can go into the varargs array that Objects.hash combines.
        return Objects.hash(Long.valueOf(this.id), this.type, this.tags, Long.valueOf(this.likes), this.source, this.resolutions, this.author);
    }

    @Override
    public final String toString() {
        return "Image[id=" + this.id + ", type=" + this.type + ", tags=" + this.tags + ", likes=" + this.likes + ", source=" + this.source + ", resolutions=" + this.resolutions + ", author=" + this.author + "]";
    }
}
