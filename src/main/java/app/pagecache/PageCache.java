/*
 * Keeps a byte-bounded list of pre-rendered sheet bitmaps and paints the visible area from them.
 * drawVisible asks fetchPages for a page. fetchPages takes the one findEntries picks, and if it
 * does not cover the area, is too coarse or is invalidated, it has renderAtSize queue a
 * RenderTask. The task draws the renderer into a bitmap and calls insertEntry, which evicts pages
 * to stay under maxBytes. invalidate marks pages, and findEntries later removes and recycles them.
 */
package app.pagecache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.compat.CompatUtils;
import app.concurrent.TaskExecutor;
import app.editor.DrawableElement;
import app.editor.ElementManager;
import app.sort.EntryComparator;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PageCache {

  /**
   * Byte budget for all cached bitmaps, as summed by CachedPage.computeByteSize.
   */
  static final long MAX_BYTES = 100L * 1024 * 1024; // 100 MiB

  public final SheetOfPaperView view;
  public final ArrayList<CachedPage> entries; // The bitmaps for the cached pages.
  /**
   * Elements drawn over the cached pages in drawVisible; they are guarded by their own lock and
   * cleared when a cached page serves a request.
   */
  public final ArrayList overlays; // for the overlays
  public final ExecutorService renderExecutor;
  public final TaskExecutor fallbackExecutor;

  public ElementManager renderer;

  public final long maxBytes;
  /**
   * Sum of computeByteSize for pages built and not yet recycled; CachedPage updates it.
   */
  public long usedBytes;

  /**
   * Advanced on each page draw; the value becomes that page's lastUsed, which orders pages by
   * recency.
   */
  public long useCounter;
  public int pageWidth;
  public int pageHeight;

  public Thread workerThread;
  //标记是否有渲染任务正在进行
  public final AtomicBoolean rendering;

  public PageCache(SheetOfPaperView view) {
    Objects.requireNonNull(view);
    this.view = view;
    this.entries = new ArrayList<>();
    this.workerThread = null;
    this.renderExecutor =
        Executors.newSingleThreadExecutor(
            new com.gallalor.sheetofpaperview.PageCacheThreadFactory(this, 1));
    this.fallbackExecutor = new TaskExecutor(1);
    this.maxBytes = MAX_BYTES;
    this.usedBytes = 0;
    this.useCounter = 0;
    this.overlays = new ArrayList();
    this.rendering = new AtomicBoolean(false);
  }

  public final synchronized void drawVisible(Canvas canvas, float paddingRatio, float aspectRatioThreshold) {
    RectF visibleBounds = view.getVisibleSheetFragment();
    //返回可绘制的页面渲染域界限；
    RectF renderBounds = renderer.getBounds();

    // Nothing is drawn when no sheet area is visible or the visible area misses the renderer's
    // bounds.
    if (visibleBounds == null
        || !(renderBounds.equals(visibleBounds)
            || renderBounds.intersects(
                visibleBounds.left, visibleBounds.top, visibleBounds.right, visibleBounds.bottom))) {
      return;
    }
    canvas.save();
    canvas.setMatrix(view.getToViewCoordinateMatrix());
    for (CachedPage page : (List<CachedPage>) this.fetchPages(visibleBounds, paddingRatio, aspectRatioThreshold)) {
        if (page != null) {
            page.draw(canvas);
        }
    }
    {
      ElementManager  renderer = this.renderer;
      // On a hardware canvas the renderer also draws live over the cached pages.
      if (canvas.isHardwareAccelerated()) {
        renderer.drawAll(
                canvas, renderer.solidBackground, renderer.backgroundColor, true);
      }

      // Overlays are copied under their lock so drawing does not hold it.
      ArrayList  overlayCopy = new ArrayList();
      synchronized (this.overlays) {
        overlayCopy.addAll(this.overlays);
      }
      Iterator overlayIterator = overlayCopy.iterator();
      while (true) {
        if (overlayIterator.hasNext()) {
          DrawableElement ditem = (DrawableElement) overlayIterator.next();
          ditem.drawIfVisible(canvas, renderer.solidBackground, renderer.backgroundColor);
        } else  {
          break;
        }
      }
    }
      canvas.restore();

  }
    /**
     * Draws the elements that are not hardwareOnly onto the page's own bitmap and reports whether
     * any of them drew; a recycled bitmap yields false.
     */
    public final boolean renderOverlays(CachedPage page, ArrayList el) {
    RectF pageBounds = page.getBounds();
    Bitmap bitmap = page.bitmap;
    if (!bitmap.isRecycled()) {
      Canvas overlayCanvas = new Canvas(bitmap);
      Matrix transformation = new Matrix();

      transformation.postTranslate(-pageBounds.left, -pageBounds.top);
      transformation.postScale(
              bitmap.getWidth() / pageBounds.width(), bitmap.getHeight() / pageBounds.height());

      overlayCanvas.setMatrix(transformation);
      Iterator iterator = el.iterator();


      boolean dirty = false;

      while(true) {
        if (!iterator.hasNext()) {
          break;

        }

        DrawableElement el1 = (DrawableElement) iterator.next();

        if (!el1.hardwareOnly && el1.drawIfVisible(overlayCanvas, this.renderer.solidBackground, this.renderer.backgroundColor)) {

          dirty = true;

        }
      }
      return dirty;

    } else {

      return false;
    }
  }
    public final List fetchPages(
      RectF renderBounds, float paddingRatio, float aspectRatioThreshold) {
    synchronized (this) {
      // safeBounds is narrowed to the part of the request inside the renderer's bounds; without
      // overlap nothing is shown.
      RectF safeBounds = renderer.getBounds();

      if (!safeBounds.intersect(renderBounds)) {

        return Collections.emptyList();
      }

      List entriesList = this.findEntries(safeBounds);
      CachedPage best = entriesList.isEmpty() ? null : (CachedPage) entriesList.get(0);

      boolean needsRedraw = false;
      boolean entryCovers = best != null && best.getBounds().contains(safeBounds);
      Iterator iterator = entriesList.iterator();

      while(iterator.hasNext()) {
        CachedPage e = (CachedPage)iterator.next();
        if (e.invalidated) {
          needsRedraw = true;
          break;
        }
      }

      // findEntries gives at most one page. If that page fails any check, a render is queued, yet
      // the current list is still returned, so old or partial content shows until the new page
      // arrives.
      if (!entryCovers || !(best.score >= aspectRatioThreshold) || needsRedraw) {

        // Negative insets grow the area by paddingRatio on each side: width 200 with ratio 0.1
        // becomes 240.
        safeBounds.inset(-(paddingRatio * safeBounds.width()), -(paddingRatio * safeBounds.height()));
        float width = pageWidth;
        float height = pageHeight;

        // The pixel budget is the page padded the same way: 1000x1500 with ratio 0.1 gives 1200 x
        // 1800 = 2,160,000.
        long areaLimit = (long) ((paddingRatio * height * 2.0F + height) * (width * paddingRatio * 2.0F + width));

        renderAtSize(safeBounds, areaLimit, true);
        CompatUtils.logDebug("Cache size: " + entries.size() + "; " + usedBytes + " bytes");

        return entriesList;

      } else {

        synchronized(overlays) {
          overlays.clear();
          return entriesList;
        }
      }
    }
  }
  /**
   * Picks one page for queryBounds and prunes invalidated pages in the same pass. The containing
   * page with the highest rank wins; failing that, the overlapping pages are sorted with
   * EntryComparator(9) and the first is taken. Every invalidated page, overlapping or not, except
   * the one returned is removed and recycled.
   */
  public final List findEntries(RectF queryBounds) {
    synchronized (entries) {
      float best = 0.0F;
      int i = -1;

      List stale = new ArrayList();
      List containing = new ArrayList();

      int j;
      for(j = 0; j < entries.size(); ++j) {
        CachedPage e = (CachedPage)entries.get(j);

        {
          if (e.getBounds().contains(queryBounds)) {
            float cs = this.computeScale(e, queryBounds);
            e.score = cs;

            float area = queryBounds.width() * queryBounds.height();
            e.coverage = area;

            // Entries that are still valid rank above invalidated ones.
            if (!e.invalidated) {
              cs += 1000.0F;
            }

            // Ties keep the earlier index. Example: a valid page at score 0.8 ranks 1000.8 and
            // beats an invalidated one at 1.5.
            if (best < cs) {
              best = cs;
              i = j;
            }
          } else {
            RectF intersection = new RectF(e.getBounds());


            if (intersection.intersect(queryBounds)) {
              containing.add(e);
              e.score = this.computeScale(e, queryBounds);

              float area = intersection.width() * intersection.height();
              e.coverage = area;

            }
          }
          if (e.invalidated) {
            stale.add(e);
          }
        }
      }

    {
      if (i != -1) {

        List unmodifiableList = Collections.singletonList(this.entries.get(i));

        for(Iterator staleIterator = stale.iterator(); staleIterator.hasNext(); ) {
          CachedPage entry = (CachedPage)staleIterator.next();

          if (!unmodifiableList.contains(entry)) {
            this.entries.remove(entry);
            entry.recycle();
          }
        }
        return unmodifiableList;
      } else {

        containing.sort(new EntryComparator(9));

        List unmodifiableList;
        if (!containing.isEmpty()) {
          unmodifiableList = Collections.singletonList(containing.get(0));

        } else {
          unmodifiableList = Collections.emptyList();

        }

        for(Iterator staleIterator = stale.iterator(); staleIterator.hasNext(); ) {
          CachedPage entry = (CachedPage)staleIterator.next();

          if (!unmodifiableList.contains(entry)) {
            this.entries.remove(entry);
            entry.recycle();
          }
        }

        return unmodifiableList;
      }
    }
    }
  }


  /**
   * The page counted its bytes into usedBytes when it was built, so a page not added here is
   * recycled to refund them; this happens when it alone reaches maxBytes or is already listed.
   */
  public final void insertEntry(CachedPage page) {

    long size = page.computeByteSize();
    page.invalidated = false;

    synchronized (entries) {

      if (size >= this.maxBytes) {
        page.recycle();
      } else {
        if (!entries.contains(page)) {
          // Eviction runs only once usedBytes already exceeds the budget; pages sorted with
          // EntryComparator(10) are removed from the front until the new size fits or none remain.
          if (usedBytes > maxBytes) {
            entries.sort(new EntryComparator(10));

            while (usedBytes + size > maxBytes) {
              if (entries.isEmpty()) {
                break;
              } else {
                ((CachedPage) entries.remove(0)).recycle();
              }
            }
          }

          entries.add(0, page);

        } else {
          page.recycle();
        }
      }
    }
  }

  /**
   * Sizes the render so the bitmap holds about maxArea pixels at the bounds' aspect ratio, and
   * starts a RenderTask unless one is already running.
   */
  public final synchronized void renderAtSize (RectF pageBounds, long maxArea, boolean concurrent) {

    double width = pageBounds.width();
    double height = pageBounds.height();
    // Example: 240x360 bounds (86,400) with maxArea 2,160,000 give scale sqrt(25) = 5, so a
    // 1200x1800 bitmap.
    double scale = Math.sqrt((double) maxArea / (height * width));
    double scaledWidth = Math.round(width * scale);
    double scaledHeight = Math.round(height * scale);
    if ((int) scaledHeight < 1 || (int) scaledWidth < 1) {
      return;
    }

    Executor executor = concurrent ? this.renderExecutor : this.fallbackExecutor;
    AtomicReference ref = new AtomicReference();

    // Only one render may run at a time.
    if (this.rendering.get()) {
        // A request that arrives during a render is dropped, not queued; a later fetchPages call
        // can ask again.
        return;
    }

    this.rendering.set(true);

    executor.execute(
            new RenderTask(this, scaledWidth, scaledHeight, pageBounds, scale, ref));
    // AtomicReference.get does not block, so this returns without waiting for the render.
    ref.get();

  }

 /**
  * A null list invalidates every entry. Otherwise it invalidates entries overlapping the union of
  * the bounds of counted elements: all of them when includeHardwareOnly, else only those that are not
  * hardwareOnly.
  */
 public final void invalidate(List elements, boolean includeHardwareOnly ) {
    synchronized (entries) {
      if (elements == null) {
        entries.forEach(new InvalidateEntryConsumer());
      } else {
        RectF region = null;

        Iterator elementIterator = elements.iterator();
        while (elementIterator.hasNext()) {
          DrawableElement el = (DrawableElement) elementIterator.next();
          RectF coord = el.computeBounds();
          if (includeHardwareOnly  || !el.hardwareOnly) {

            if (region == null) {
              // region starts as the first counted element's own RectF, and union grows that
              // object in place.
              region = coord;
            } else {
              region.union(coord);
            }

          }

        }

          // With no counted element, no page is invalidated.
          if (region == null) {
              return;
          }


        entries.forEach(new InvalidateRegionConsumer(this, region));
       }
    }
  }

  /**
   * Returns cached bitmap pixels per on-screen pixel for bounds, taking the larger axis ratio.
   * Example: bounds 200 wide in a page 400 wide with an 800-pixel bitmap give 400 bitmap pixels;
   * if the view shows those bounds 800 pixels wide, the result is 0.5, so the page is coarser than
   * the screen.
   */
  public final float computeScale(CachedPage page, RectF bounds) {
    RectF pageBounds = page.getBounds();
    double rclip = bounds.width() / pageBounds.width();
    double bclip = bounds.height() / pageBounds.height();

    Bitmap pageBitmap = page.bitmap;
    double cachedWidth = pageBitmap.getWidth() * rclip;
    double cachedHeight = pageBitmap.getHeight() * bclip;

    Matrix viewMatrix = view.getToViewCoordinateMatrix();
    RectF adjustedBounds = new RectF(bounds);
    viewMatrix.mapRect(adjustedBounds);

    float adjustedWidth = adjustedBounds.width();
    float adjustedHeight = adjustedBounds.height();
    double widthRatio = cachedWidth / adjustedWidth;
    double heightRatio = cachedHeight / adjustedHeight;

    return (float) Math.max(widthRatio, heightRatio);
  }
}
