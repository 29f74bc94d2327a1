/*
 * Keeps the ordered element list, draws and exports it, and tells two sheet listeners about
 * additions and removals. The last reservedCount entries are held back: drawing, hit tests, bounds
 * and visible counts use only the first size - reservedCount. Adding new elements first removes
 * that reserved tail through flushReserved. getBounds caches its union in cachedBounds, which
 * attach, removeAt and setReserved clear. drawAll records what it drew in drawnElements under that
 * list's lock, and removeAt takes the same lock.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.gallalor.sheetofpaperview.ElementListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geometry.ImagePoint;
import overlay.OverlayRenderer;
import primary.PrimarySheetListener;
import sheet.SheetListener;

public final class ElementManager {

  public final ArrayList<CachedElement> elements             = new ArrayList<>();
  // Elements drawn in the last pass, guarded by their own lock
  public  final ArrayList<DrawableElement> drawnElements      = new ArrayList<>();

  /**
   * When true, each drawn element's children are drawn right after it, but they are not recorded
   * in drawnElements.
   */
  public boolean drawChildren = false;

  public int reservedCount = 0;  // trailing elements excluded from drawing
  /**
   * Raised for each drawable attached and lowered for each drawable removed.
   */
  public int groupCount = 0;

  public OverlayRenderer overlay = null;

  public SheetListener primaryListener = new PrimarySheetListener();
  public SheetListener secondaryListener = new PrimarySheetListener();

  public int backgroundColor;
  public boolean solidBackground;

  public final ElementListenerAdapter listenerAdapter = new ElementListenerAdapter(this, 17);

  public RectF cachedBounds;

  public ElementListener listener;

  public ElementManager(int backgroundColor, boolean solidBackground) {
    this.solidBackground = solidBackground;
    this.backgroundColor = backgroundColor;
  }

  public void addElement(LineElement line) {
    if (reservedCount != 0) flushReserved();
    attach(line);
    primaryListener.onPointsChanged(Collections.singletonList(line));
    secondaryListener.onPointsChanged(Collections.singletonList(line));
  }

  /**
   * This mutates the caller's list: nulls are removed in place, and i steps back so the entry
   * shifted into the freed slot is still checked. A non-CachedElement entry makes the cast throw
   * after the earlier entries are already attached.
   */
  public void addElements(List elements) {
    if(elements == null) return;
    for(int i=0;i<elements.size();i++) {
      if (elements.get(i) == null) {
        elements.remove(i);
        i--;
      }
    }

    if (reservedCount != 0) flushReserved();
    for(Object obj : elements) attach((CachedElement) obj);
    primaryListener.onPointsChanged(elements);
    secondaryListener.onPointsChanged(elements);
  }

  /**
   * Drawables get the shared adapter as their listener, so their changes reach this manager.
   */
  public void attach(CachedElement element) {
    if (element instanceof DrawableElement) {
      DrawableElement de = (DrawableElement) element;
      de.listener = listenerAdapter;
      groupCount++;
    }
    elements.add(element);
    cachedBounds = null;
  }

  public void drawAll(Canvas canvas, boolean solidBackground, int backgroundColor, boolean hwOnly) {
    synchronized (drawnElements) { drawnElements.clear(); }

    for (int i = 0; i < elements.size() - reservedCount; i++) {
      CachedElement element = elements.get(i);
      if (!(element instanceof DrawableElement)) continue;

      DrawableElement element2 = (DrawableElement) element;
      if (!element2.selectable) continue;

      // Thread.interrupted clears the interrupt flag, so a caller catching
      // DrawInterruptedException sees the thread as no longer interrupted.
      if (Thread.interrupted()) throw new DrawInterruptedException();

      boolean drawn = false;
      // hardwareOnly elements draw only on hardware-accelerated canvases. With hwOnly true, every
      // other element is skipped.
      if (element2.hardwareOnly) {
        if (canvas.isHardwareAccelerated()) drawn = element2.drawIfVisible(canvas, solidBackground, backgroundColor);
      } else if (!hwOnly) {
        drawn = element2.drawIfVisible(canvas, solidBackground, backgroundColor);
      }

      if (drawn) {
        synchronized (drawnElements) { drawnElements.add(element2); }
        if (drawChildren) {
          for (DrawableElement child : element2.children)
            child.drawIfVisible(canvas, solidBackground, backgroundColor);
        }
      }
    }
  }

  public int getVisibleCount() { return getActiveElements().size(); }

  public ArrayList<DrawableElement> getActiveElements() {
    ArrayList<DrawableElement> out = new ArrayList<>();
    for (int i = 0; i < elements.size() - reservedCount; i++) {
      CachedElement e = elements.get(i);
      if (e instanceof DrawableElement) out.add((DrawableElement) e);
    }
    return out;
  }

  /**
   * Unions the bounds of active elements that are not filled and returns a copy, so callers cannot
   * change the cache. When nothing is counted, left and top stay at 2.1474836E9 and right and
   * bottom at its negative, giving a negative width and height.
   */
  public RectF getBounds() {
    if (cachedBounds != null) return new RectF(cachedBounds);

    PointF min = new PointF(2.1474836E9f, 2.1474836E9f);
    PointF max = new PointF(-2.1474836E9f, -2.1474836E9f);

    for (DrawableElement e : getActiveElements()) {
      if (e.isFilled()) continue;
      if (e.bounds == null) e.bounds = e.computeBounds();
      PointF a = new PointF(e.bounds.left, e.bounds.top);
      if (e.bounds == null) e.bounds = e.computeBounds();
      PointF b = new PointF(e.bounds.right, e.bounds.bottom);
      min.set(Math.min(min.x, a.x), Math.min(min.y, a.y));
      max.set(Math.max(max.x, b.x), Math.max(max.y, b.y));
    }

    cachedBounds = new RectF(min.x, min.y, max.x, max.y);
    return new RectF(cachedBounds);
  }

  public ArrayList<DrawableElement> getDrawables() {
    ArrayList<DrawableElement> out = new ArrayList<>();
    for (CachedElement e : elements) {
      if (e instanceof DrawableElement) out.add((DrawableElement) e);
    }
    return out;
  }

  /**
   * The first hit in list order wins, which is the element drawn earliest.
   */
  public DrawableElement findAt(ImagePoint pt) {
    for (DrawableElement element : getActiveElements()) {
      if (element.hitTest(pt)) return element;
    }
    return null;
  }

  /**
   * An index past the end throws from ArrayList. Example: with five elements and reservedCount 2,
   * removing index 4 leaves size 4, and 4 > 2 lowers the count to 1. Removing index 2 instead
   * gives 2 > 2, which is false, so the count stays.
   */
  public CachedElement removeAt(int index) {
    if (index < 0) return null;
    CachedElement e = elements.remove(index);

    // The list is already one shorter, so the removed element was reserved when its index is past
    // elements.size() - reservedCount; removing a visible one leaves the count as it is.
    if(index > elements.size() - reservedCount && reservedCount > 0)
      reservedCount--;

    synchronized (drawnElements) {
      if (e instanceof DrawableElement) {
        DrawableElement dd = (DrawableElement) e;
        drawnElements.remove(dd);
        groupCount--;
      }
    }

    cachedBounds = null;
    return e;
  }

  public void flushReserved() {
    // The count is captured first because removeAt may change reservedCount. Elements are removed
    // from the tail, and both listeners get the removed list and a count of 0.
    int count = reservedCount;
    ArrayList<CachedElement> removed = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      int last = elements.size() - 1;
      CachedElement e = removeAt(last);
      if (e != null) removed.add(e);
    }
    reservedCount = 0;

    primaryListener.onSelectionChanged(removed);
    secondaryListener.onSelectionChanged(removed);
    primaryListener.onToolChanged(reservedCount);
    secondaryListener.onToolChanged(reservedCount);
  }

  /**
   * Example: bounds of 100 by 50 with scale 0.1 give avg 7.5 and a padded area of 115 by 65. With
   * maxPixels 1,000,000, scaleF is about 11.57 and the bitmap is 1330 by 752, so rounding can
   * slightly exceed maxPixels. The result is null when a side rounds below 1 pixel.
   */
  public Bitmap exportBitmap(BitmapOptions opts) {
    RectF bounds = opts.bounds != null ? opts.bounds : getBounds();
    float scale = opts.scale;

    // Padding around the bounds
    float avg = (bounds.width() + bounds.height()) * scale / 2f;

    double pixelDensity = (double) (bounds.width() + 2f * avg) * (bounds.height() + 2f * avg);
    float scaleF = (float) Math.sqrt((double) opts.maxPixels / pixelDensity);
    int w = (int) (double) Math.round(((double) (bounds.width() + 2f * avg)) * scaleF);
    int h = (int) (double) Math.round(((double) (bounds.height() + 2f * avg)) * scaleF);
    if (h < 1 || w < 1) return null;

    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);

    boolean overlayDrawn = false;
    if (opts.includeOverlay && overlay != null) {
      canvas.save();
      Matrix m2 = new Matrix();
      // Translating first and scaling second maps bounds.left - avg to x 0, so the padding shows
      // on every side.
      m2.postTranslate(-bounds.left + avg, -bounds.top + avg);
      m2.postScale(scaleF, scaleF);
      canvas.setMatrix(m2);

      // Overlay covers the padded bounds
      RectF rectF = new RectF(bounds); rectF.inset(-avg,-avg);
      overlay.draw(canvas, rectF);
      canvas.restore();
      overlayDrawn = true;
    }

    // Elements go on their own layer so clearing the padding leaves the overlay intact
    if (overlayDrawn) canvas.saveLayer(null, null);

    Matrix m = new Matrix();
    m.postTranslate(-bounds.left + avg, -bounds.top + avg);
    m.postScale(scaleF, scaleF);
    canvas.setMatrix(m);
    // A bitmap-backed canvas is not hardware-accelerated, so hardwareOnly elements are left out of
    // the export.
    drawAll(canvas, false, 0, false);

    Paint erasurePaint = new Paint();
    erasurePaint.setStyle(Paint.Style.STROKE);
    erasurePaint.setStrokeWidth(avg);
    erasurePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    // A stroke of width avg centred on a rect avg/2 outside the bounds clears the whole band from
    // the bounds to the bitmap edge, erasing drawing that spills into the padding. When avg is 0
    // no rect is drawn, because a zero stroke width would draw a hairline.
    avg /= 2f;
    RectF rectF = new RectF(bounds.left - avg, bounds.top - avg, bounds.right + avg, bounds.bottom + avg);
    if(avg > 0) canvas.drawRect(rectF, erasurePaint);

    // Restoring composites the cleared element layer over the overlay.
    if (overlayDrawn) canvas.restore();

    return bmp;
  }

  /**
   * Fits the unpadded bounds into about 170*170 pixels while keeping the aspect ratio. With no
   * counted elements, width and height are about -4.29e9, so w rounds to -170 and the result is
   * null.
   */
  public Bitmap exportThumbnail() {
    RectF bounds = getBounds();
    double pixelDensity = (double) bounds.width() * bounds.height();
    double scale = Math.sqrt(170 * 170 / pixelDensity);
    int w = (int) (double) Math.round(bounds.width() * scale);
    int h = (int) (double) Math.round(bounds.height() * scale);
    if (h < 1 || w < 1) return null;

    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    Matrix m = new Matrix();
    m.postTranslate(-bounds.left, -bounds.top);
    m.postScale((float) scale, (float) scale);
    canvas.setMatrix(m);
    drawAll(canvas, false, 0, false);
    return bmp;
  }

  /**
   * The held-back tail decides which elements count for bounds, so the cached union is dropped.
   */
  public void setReserved(int count) {
    this.reservedCount = count;
    primaryListener.onToolChanged(count);
    secondaryListener.onToolChanged(reservedCount);
    cachedBounds = null;
  }

}
