/*
 * Groups the thumbnail, medium and original Resolution of one Image with value equality across all
 * three.
 */
package app.imagesearch;

import java.util.Objects;

public final class Resolutions {
    public final Resolution thumbnail;
    public final Resolution medium;
    public final Resolution original;

    /**
     * No null checks here; equals and hashCode tolerate null members through Objects.equals and
     * Objects.hash. fromJson either passes three parsed values or throws first.
     */
    public Resolutions(Resolution thumbnail, Resolution medium, Resolution original) {
        this.thumbnail = thumbnail;
        this.medium = medium;
        this.original = original;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != Resolutions.class) {
            return false;
        }
        Resolutions resolutions = (Resolutions) obj;
        return Objects.equals(this.thumbnail, resolutions.thumbnail) && Objects.equals(this.medium, resolutions.medium) && Objects.equals(this.original, resolutions.original);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.thumbnail, this.medium, this.original);
    }

    @Override
    public final String toString() {
        return "Resolutions[thumbnail=" + this.thumbnail + ", medium=" + this.medium + ", original=" + this.original + "]";
    }
}
