package com.google.android.gms.internal.ads;

import app.editor.CachedElement;
import sheet.SheetFile;

/**
 * The app's sheet-load listener (not ads code). SheetFile.parse reports to it while it reads: the
 * sheet being read, each element with its line, the progress in percent and the finished sheet. The
 * save controller's listener (kind 19) implements it.
 */
public abstract class SheetLoadListener {
    /** Progress of the read, in percent. */
    public abstract void onProgress(int percent);

    /** The whole file was read. */
    public abstract void onLoaded(SheetFile sheet);

    /** Called for every line read: the sheet the controller holds. */
    public abstract void setSheet(SheetFile sheet);

    /** An element read from the file, with the line it came from. */
    public abstract void save(CachedElement element, String line);
}
