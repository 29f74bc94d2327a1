/*
 * Reacts to element, selection, camera, tool and save events by writing them into the open sheet
 * file through the SaveController, then invalidates the page cache and the canvas. Element edits
 * go through applyElementChanges. It saves each item and counts the changes toward a background
 * save. It then reattaches text items to the view and either marks cache entries dirty or, for
 * live edits, paints overlays into the cached page bitmaps at once. Single-element refreshes are
 * deferred as RefreshTask objects handed to runWhenReady. Header fields 7, 8 and 9 hold camera x,
 * y and zoom, and field 10 holds the tool.
 */
package app.editor;

import android.graphics.RectF;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import app.files.FileUtils;
import io.StreamUtils;
import app.pagecache.CachedPage;
import app.pagecache.LastUsedFunction;
import app.pagecache.PageCache;
import app.saving.SaveController;
import time.Clock;
import sheet.SheetFile;
import sheet.SheetListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SheetElementListener implements ElementListener, SheetListener {

    public final SheetOfPaperView sheet;

    public SheetElementListener(SheetOfPaperView view) {
        sheet = view;
    }

    @Override
    public void onPointsChanged(List<CachedElement> items) {
        // Point updates take the live path, in which overlays are painted into cached pages
        // instead of the pages only being invalidated.
        applyElementChanges(items, true);
    }

    @Override
    public void onChanged(DrawableElement element, boolean immediate) {
        // Kind 1 redraws only if the element is on screen.
        RefreshTask t = new RefreshTask(this, element, 1);
        SheetOfPaperView s = sheet;
        int flags =
        SheetOfPaperView.DEFAULT_FLAGS;
        s.runWhenReady(t);
    }

    @Override
    public void onSelectionChanged(DrawableElement element, boolean on) {
        // Kind 0 invalidates the element's cached rendering.
        RefreshTask t = new RefreshTask(this, element, 0);
        SheetOfPaperView s = sheet;
        int flags =
        SheetOfPaperView.DEFAULT_FLAGS;
        s.runWhenReady(t);
    }

    @Override
    public void onItemsChanged(List<CachedElement> items, boolean immediate) {
        // Changes that are not immediate are neither saved nor invalidated here.
        if (immediate) {
            applyElementChanges(items, false);
        }
    }

    @Override
    public void onDetached() {
        SheetOfPaperView s = sheet;
        int flags =
        SheetOfPaperView.DEFAULT_FLAGS;
        s.updateCamera();
    }

    @Override
    public void onSaveFinished() {
        TextItem active = sheet.activeEditable;
        if (active != null) {
            active.detachFromView();
        }
        Iterator<?> it = sheet.pendingViews.iterator();
        if (it.hasNext()) {
            StreamUtils.closeQuietly(it.next());
            throw null;
        }
        SaveController editor = sheet.editor;
        if (editor != null && editor.isReady()) {
            // Each element's cache file is deleted and its cached flag cleared while the element's
            // lock is held, so both change together.
            for (CachedElement el : (ArrayList<CachedElement>) editor.sheet.getObjects()) {
                synchronized (el) {
                    FileUtils.delete(el.cacheFile);
                    el.cached = false;
                }
            }
            SheetFile f = editor.sheet;
            f.objects.clear();
            // The camera header fields are reset to origin 0, 0 with zoom 1 and the tool field to
            // 0. Setting dirty marks the file as needing to be written.
            f.setHeaderField(7, 0.0F);
            f.setHeaderField(8, 0.0F);
            f.setHeaderField(9, 1.0F);
            f.setHeaderField(10, 0);
            f.dirty = true;
        }
        PageCache cache = sheet.renderState;
        if (cache != null) {
            cache.invalidate(null, false);
        }
        sheet.invalidateCanvas();
    }

    @Override
    public void onTransformChanged(float x, float y, float s) {
        SheetOfPaperView sh = sheet;
        SaveController editor = sh.editor;
        if (editor != null && editor.isReady()) {
            SheetFile f = editor.sheet;
            // Position and zoom are stored only while the editor is ready, but the camera is
            // updated either way.
            f.setHeaderField(7, x);
            f.setHeaderField(8, y);
            f.setHeaderField(9, s);
        }
        sh.updateCamera();
    }

    @Override
    public void onToolChanged(int tool) {
        SheetOfPaperView s = sheet;
        SaveController editor = s.editor;
        if (editor != null && editor.isReady()) {
            editor.sheet.setHeaderField(10, tool);
        }
        PageCache cache = s.renderState;
        if (cache != null) {
            cache.invalidate(null, false);
        }
        s.invalidateCanvas();
    }


    @Override
    public void onSelectionChanged(ArrayList<CachedElement> elements) {
        SheetOfPaperView s = sheet;
        if (s.editor != null) {
            for (CachedElement el : elements) {
                SaveController c = s.editor;
                if (c.isReady()) {
                    SheetFile f = c.sheet;
                    // setObject is called with null for the element's id, and only when it returns
                    // true is header field 5 stamped with the current time.
                    if (el != null && f.setObject(null, el.elementId)) {
                        f.setHeaderField(5, Clock.now());
                    }
                    synchronized (el) {
                        FileUtils.delete(el.cacheFile);
                        el.cached = false;
                    }
                }
            }
        }
        ArrayList<DrawableElement> drawable = new ArrayList<>();
        for (CachedElement el : elements) {
            // Text items are given a null view, and drawable elements are collected so their cache
            // entries can be invalidated.
            if (el instanceof TextItem) {
                ((TextItem) el).attachToView(null);
            }
            if (el instanceof DrawableElement) {
                drawable.add((DrawableElement) el);
            }
        }
        sheet.renderState.invalidate(drawable, false);
        s.invalidateCanvas();
    }

    /**
     * Saves items and refreshes their rendering. When live is true the cached pages are repainted
     * right away, otherwise the affected cache entries are only invalidated. Example: with
     * changeCount 3, saving two items makes it 5, which passes the greater-than-4 test, so a
     * background save starts if saving is set and the last save is more than 30000 ms old.
     */
    public void applyElementChanges(List<CachedElement> items, boolean live) {
        SaveController editor = sheet.editor;
        if (editor != null && editor.isReady()) {
            Iterator<CachedElement> it = items.iterator();
            while (it.hasNext()) {
                CachedElement el = it.next();
                editor.save(el, null);
            }
            editor.changeCount += items.size();
            // save in the background after several changes once the last save is over 30 s old
            if (editor.isReady()) {
                if (editor.saving && editor.changeCount > 4) {
                    long elapsed = Clock.now() - editor.lastSaveTime;
                    // Math.abs also starts the save when lastSaveTime lies ahead of the clock.
                    if (Math.abs(elapsed) > 30000L) {
                        editor.saveAsync(null, false);
                    }
                }
            }
        }
        for (CachedElement el : items) {
            // Text items are reattached to this sheet view after each change.
            if (el instanceof TextItem) {
                ((TextItem) el).attachToView(sheet);
            }
        }
        if (sheet.renderState != null) {
            ArrayList<DrawableElement> changed = new ArrayList<>();
            for (CachedElement el : items) {
                if (el instanceof DrawableElement) {
                    changed.add((DrawableElement) el);
                }
            }
            if (!live) {
                sheet.renderState.invalidate(changed, false);
            } else {
                PageCache cache = sheet.renderState;
                // Locks are taken in the order cache, then overlays, then entries, then each page
                // bitmap, and other code taking these locks has to use the same order to avoid
                // deadlock.
                synchronized (cache) {
                    if (!changed.isEmpty()) {
                        synchronized (cache.overlays) {
                            cache.overlays.clear();
                            // Overlays are kept only for batches of fewer than 10 elements, and
                            // only for elements that are not hardware-only. A batch of 10 or more
                            // leaves the overlay list empty.
                            if (changed.size() < 10) {
                                for (DrawableElement el : changed) {
                                    if (!el.hardwareOnly) {
                                        cache.overlays.add(el);
                                    }
                                }
                            }
                        }
                        synchronized (cache.entries) {
                            // Entries are sorted by the long that LastUsedFunction extracts, which
                            // sets the order in which pages are repainted below.
                            cache.entries.sort(Comparator.comparingLong(new LastUsedFunction()));
                            Thread w = cache.workerThread;
                            if (w != null) {
                                w.interrupt();
                            }
                            boolean painted = false;
                            for (CachedPage p : cache.entries) {
                                synchronized (p.bitmap) {
                                    if (cache.renderOverlays(p, changed)) {
                                        painted = true;
                                    }
                                }
                            }
                            // When no cached page accepted the overlays, a render is requested for
                            // the union of the changed bounds. pageWidth is cast to long before
                            // the multiply so a large page cannot overflow int.
                            if (!painted) {
                                RectF dirty = new RectF();
                                for (DrawableElement el : changed) {
                                    // RectF.union replaces an empty rectangle outright, so
                                    // starting from new RectF() gives exactly the union of the
                                    // element bounds.
                                    dirty.union(el.computeBounds());
                                }
                                cache.renderAtSize(dirty,
                                        (long) cache.pageWidth * cache.pageHeight, false);
                            }
                            cache.view.invalidateCanvas();
                        }
                    }
                }
            }
        }
        // The canvas is invalidated on every path, including when no editor is ready or the cache
        // is null.
        sheet.invalidateCanvas();
    }
}
