package app.imagesearch;

import okhttp3.OkHttpClient;

/**
 * Search language and results per page.
 */
public final class QueryState {
    /**
     * Static, so every instance shares one HTTP client.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();
    public String language;
    public int perPage;
}
