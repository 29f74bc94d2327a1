package app.imagesearch;

import okhttp3.OkHttpClient;

/**
 * Current search text and page number.
 */
public final class QueryState {
    /**
     * Static, so every instance shares one HTTP client.
     */
    public static final OkHttpClient lock = new OkHttpClient();
    public String query;
    public int page;
}
