package app.sheet;

/**
 * The editor's hints about the history and locate buttons. Which hints the app shows is not in
 * the code (screens notes, open questions), so it shows none.
 */
public final class HintController {
    public void onHistoryChanged() {
    }

    public void onDrawingLocated() {
    }
}
