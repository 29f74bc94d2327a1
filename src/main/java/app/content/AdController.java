package app.content;

import android.os.Handler;
import android.os.Looper;

import controller.AdContainer;

import java.util.LinkedHashSet;

/**
 * Runs the content of one ad slot: starts each piece, hands a loaded one its view, and once its
 * time is up (loaded or not) cancels it and lets the container ask for new content. A failed load
 * lets the container ask at once.
 */
public final class AdController {
    public final Object lock = new Object();
    public final LinkedHashSet<AdContent> loadingSources = new LinkedHashSet<>();
    public final LinkedHashSet<AdContent> loadedSources = new LinkedHashSet<>();
    public final AdContainer container;

    public AdController(AdContainer container) {
        this.container = container;
    }

    public final void show(AdContent content) {
        synchronized (lock) {
            loadingSources.add(content);
        }
        Handler main = new Handler(Looper.getMainLooper());
        content.start(success -> main.post(() -> onResult(content, success)));
        main.postDelayed(() -> expire(content), content.getTimeoutMs());
    }

    private void onResult(AdContent content, boolean success) {
        synchronized (lock) {
            if (!loadingSources.remove(content)) {
                return;
            }
            if (success) {
                loadedSources.add(content);
            }
        }
        if (success) {
            content.onSuccess(this);
        } else {
            container.onUpdated();
        }
    }

    private void expire(AdContent content) {
        boolean live;
        synchronized (lock) {
            live = loadingSources.remove(content) | loadedSources.remove(content);
        }
        if (live) {
            content.cancel();
            container.onUpdated();
        }
    }
}
