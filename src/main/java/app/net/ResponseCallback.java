package app.net;

import androidx.annotation.NonNull;

import app.callbacks.SearchResultHandler;
import app.imagesearch.SearchResults;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp callback by kind. Kind 11: an image search for the query in extra; the body is parsed
 * into SearchResults for the handler, and a failed call, an error status or an unreadable body
 * become the handler's failure message.
 */
public final class ResponseCallback implements Callback {
    public final Object handler;
    public final int kind;
    public final Object extra;

    public ResponseCallback(Object handler, int kind, Object extra) {
        this.handler = handler;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        ((SearchResultHandler) handler).onFailure(String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        SearchResultHandler results = (SearchResultHandler) handler;
        try (response) {
            if (!response.isSuccessful()) {
                results.onFailure("HTTP " + response.code());
                return;
            }
            results.onResults(SearchResults.fromJson(new JSONObject(response.body().string())));
        } catch (Exception e) {
            results.onFailure(String.valueOf(e.getMessage()));
        }
    }
}
