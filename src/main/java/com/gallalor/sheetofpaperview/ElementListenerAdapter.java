package com.gallalor.sheetofpaperview;

import app.editor.DrawableElement;
import app.editor.EditorHost;
import app.editor.ElementListener;
import app.editor.ElementManager;

/**
 * Kind 17 is the ElementListener an ElementManager gives each element it holds: it hands the
 * element's events on to the manager's listener. As the drawing view's EditorHost it holds the text
 * editor panel in editorPanel.
 */
public final class ElementListenerAdapter implements ElementListener, EditorHost {
    public final Object owner;
    public final int kind;
    public Object editorPanel;

    public ElementListenerAdapter(Object owner, int kind) {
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
