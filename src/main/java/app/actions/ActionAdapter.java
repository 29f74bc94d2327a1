package app.actions;

import app.adapter.NotifyingList;

/**
 * The editor's action row (strokes, erasers, images): its items and the fragment they act on.
 */
public final class ActionAdapter {
    public final Object owner;
    public NotifyingList actions;

    public ActionAdapter(Object owner) {
        this.owner = owner;
    }
}
