/*
 * One image size and its URL, parsed by fromJson from an object with width, height and url keys.
 * SearchResults parses three of these per hit into a Resolutions.
 */
package app.imagesearch;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class Resolution {
    public final int width;
    public final int height;
    public final String url;

    public Resolution(int width, int height, String url) {
        this.width = width;
        this.height = height;
        // url must be non-null, while width and height take any int.
        Objects.requireNonNull(url);
        this.url = url;
    }

    public static Resolution fromJson(JSONObject jSONObject) throws JSONException {
        // getInt and getString throw JSONException when a key is missing or cannot be converted.
        // For example, {"width":640,"height":480,"url":…} yields Resolution(640, 480, url).
        return new Resolution(jSONObject.getInt("width"), jSONObject.getInt("height"), jSONObject.getString("url"));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != Resolution.class) {
            return false;
        }
        Resolution resolution = (Resolution) obj;
        return this.width == resolution.width && this.height == resolution.height && Objects.equals(this.url, resolution.url);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.width), Integer.valueOf(this.height), this.url);
    }

    @Override
    public final String toString() {
        return "Resolution[width=" + this.width + ", height=" + this.height + ", url=" + this.url + "]";
    }
}
