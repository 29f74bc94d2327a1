/*
 * Holds one search hit's author and compares authors by value. equals needs the exact Author class
 * and a matching id, name and profile image, where null equals null. hashCode hashes the same
 * three fields, so equal authors always hash alike.
 */
package app.imagesearch;

import java.util.Objects;

/**
 * Author of one search hit, compared by value like the hit itself.
 */
public final class Author {
    public final long id;
    public final String name;
    public final String profileImage;

    public Author(long id, String name, String profileImage) {
        this.id = id;
        this.name = name;
        this.profileImage = profileImage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != Author.class) {
            return false;
        }
        Author author = (Author) obj;
        return this.id == author.id && Objects.equals(this.name, author.name) && Objects.equals(this.profileImage, author.profileImage);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Long.valueOf(this.id), this.name, this.profileImage);
    }
}
