package app.sheet;

/**
 * The editor's hints about the history and locate buttons. The app shows none, so both do
 * nothing.
 */
public final class HintController {
    public void onHistoryChanged() {
    }

    public void onDrawingLocated() {
    }
}
