package app.content;

import C1.LoadCallback;

/**
 * One piece of ad content an AdController loads and shows for getTimeoutMs.
 */
public abstract class AdContent {
    public abstract long getTimeoutMs();

    public abstract void start(LoadCallback callback);

    public abstract void cancel();

    public abstract void onSuccess(AdController controller);
}
