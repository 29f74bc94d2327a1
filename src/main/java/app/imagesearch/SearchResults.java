/*
 * Parses a search response into a reported count and a list of Image values. fromJson walks the
 * results array, and for each entry builds three Resolution objects, an Author and an Image. Any
 * missing required key throws JSONException, so no partial result is returned. The images list is
 * an unmodifiable view.
 */
package app.imagesearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResults {
    /**
     * Taken from the JSON count key, not from the list, so it can differ from images.size(), for
     * example a total count against one page of results.
     */
    public final int count;
    public final List images;

    public SearchResults(int count, ArrayList arrayList) {
        this.count = count;
        // unmodifiableList is a view, so changes made through the caller's list would still show.
        // fromJson keeps no other reference to its list.
        List unmodifiableList = Collections.unmodifiableList(arrayList);
        Objects.requireNonNull(unmodifiableList);
        this.images = unmodifiableList;
    }

    public static SearchResults fromJson(JSONObject json) throws JSONException {
        int count = json.getInt("count");
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArray = json.getJSONArray("results");
        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i2);
            long j = jSONObject.getLong("id");
            String string = jSONObject.getString("type");
            // A missing tags or source key gives null instead of throwing, unlike id, type and
            // likes.
            String tags = jSONObject.optString("tags", null);
            long j2 = jSONObject.getLong("likes");
            String source = jSONObject.optString("source", null);
            JSONObject jSONObject2 = jSONObject.getJSONObject("resolutions");
            // All three resolution keys are required, and a missing one aborts the whole parse.
            Resolutions resolutions = new Resolutions(Resolution.fromJson(jSONObject2.getJSONObject("thumbnail")), Resolution.fromJson(jSONObject2.getJSONObject("medium")), Resolution.fromJson(jSONObject2.getJSONObject("original")));
            JSONObject authorJson = jSONObject.getJSONObject("author");
            // Author needs id, name and profileImage, each read with a throwing getter.
            arrayList.add(new Image(j, string, tags, j2, source, resolutions, new Author(authorJson.getLong("id"), authorJson.getString("name"), authorJson.getString("profileImage"))));
        }
        return new SearchResults(count, arrayList);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != SearchResults.class) {
            return false;
        }
        SearchResults searchResults = (SearchResults) obj;
        return this.count == searchResults.count && Objects.equals(this.images, searchResults.images);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.count), this.images);
    }

    @Override
    public final String toString() {
        return "ImageSearchResults[count=" + this.count + ", images=" + this.images + "]";
    }
}
