package androidx.fragment.app;

import app.editor.DrawableElement;
import app.editor.EditorHost;
import app.editor.ElementListener;
import app.editor.ElementManager;

/**
 * The app's own (Object, int) class, not androidx. Kind 17 is the ElementListener an ElementManager
 * gives each element it holds: it hands the element's events on to the manager's listener. As the
 * drawing view's EditorHost it holds the text editor panel in u.
 */
public final class Q_2 implements ElementListener, EditorHost {
    public final Object owner;
    public final int kind;
    public Object u;

    public Q_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(DrawableElement source, boolean geometry) {
        ElementListener target = ((ElementManager) owner).listener;
        if (target != null) target.onChanged(source, geometry);
    }

    @Override
    public void onSelectionChanged(DrawableElement element, boolean selected) {
        ElementListener target = ((ElementManager) owner).listener;
        if (target != null) target.onSelectionChanged(element, selected);
    }
}
