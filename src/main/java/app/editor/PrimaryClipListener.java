package app.editor;

import android.content.ClipboardManager;

import com.gallalor.sheetofpaperview.ElementListenerAdapter;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import texteditor.TextEditorPanel;

/**
 * On a clipboard change, enables toolbar action 1 when the active text item can paste. Only runs
 * with a listener and an active editable; a listener that is not an ElementListenerAdapter throws ClassCastException.
 */
public final class PrimaryClipListener implements ClipboardManager.OnPrimaryClipChangedListener {

    public final SheetOfPaperView view;

    public PrimaryClipListener(SheetOfPaperView view) {
        this.view = view;
    }

    @Override
    public final void onPrimaryClipChanged() {
        SheetOfPaperView spv = view;
        if(spv.textEditorListener != null) {
            TextItem textItem = spv.activeEditable;
            ElementListenerAdapter editorListener = (ElementListenerAdapter)spv.textEditorListener;
            if (textItem != null) {
                ((TextEditorPanel) editorListener.editorPanel).menu.getItem(1).setEnabled(textItem.canPaste());
            }
        }
    }

}
