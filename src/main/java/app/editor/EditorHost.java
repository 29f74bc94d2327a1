package app.editor;

/**
 * Receives text editing events of a SheetOfPaperView; the view reads the text editor panel from it.
 */
public interface EditorHost {
}
