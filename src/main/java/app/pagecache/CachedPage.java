/*
 * Rendered bitmap for one rectangle of the sheet. It charges its byte size to the owning
 * PageCache's usedBytes when built and refunds it on recycle. Each draw stretches the bitmap into
 * its bounds and stamps lastUsed from the cache's counter. PageCache writes score, coverage and
 * invalidated when it ranks and invalidates entries.
 */
package app.pagecache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.editor.BitmapItem;

import java.util.Objects;

/** An entry in the page cache. */
public final class CachedPage {
  public final PageCache cache;
  public final Bitmap bitmap;
  public final RectF bounds;
  public final double area;
  public long lastUsed;

  public double score;
  public double coverage;
  public boolean invalidated;

  public CachedPage(PageCache cache, Bitmap bitmap, RectF bounds) {
    this.cache = cache;
    this.lastUsed = 0;
    this.invalidated = false;
    this.bitmap = Objects.requireNonNull(bitmap);
    this.bounds = new RectF(bounds); // defensive copy
    this.area = bounds.width() * bounds.height();
    long initialSize = computeByteSize();
    cache.usedBytes += initialSize;
  }

  public final void draw(Canvas canvas) {
    synchronized (bitmap) {
      if (!bitmap.isRecycled()) {
        canvas.drawBitmap(bitmap, null, getBounds(),  BitmapItem.bitmapPaint);
        this.lastUsed = cache.useCounter++;
      }
    }
  }

  public final RectF getBounds() {
    RectF rectF = new RectF(this.bounds);
    return rectF;
  }

  public final void recycle() {
    synchronized (bitmap) {
      // The size is taken before recycling so the refund matches what the constructor added.
      long removeable = computeByteSize();
      cache.usedBytes -= removeable;
      bitmap.recycle();
      this.lastUsed = 0;
    }
  }
  // Calculates the bytes the page will allocate in the cache.
  public final long computeByteSize() {
    Bitmap bitmap1 = this.bitmap;
    boolean recycled = bitmap1.isRecycled();
    // Fixed overhead per entry; a 100x100 ARGB_8888 bitmap gives 40000 + 50 = 40050 bytes.
    long size = 50;
    if (recycled) {
      return size;
    }
    size += (long) bitmap1.getAllocationByteCount();
    return size;
  }

  }
