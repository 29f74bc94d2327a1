/*
 * Synchronized pool of GifHeaderParser objects: release clears a parser before queuing it for
 * reuse, and kind 1 only starts the deque at capacity 0.
 */
package app.disk;

import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.util.ArrayDeque;

public final class ObjectPool {
  public final ArrayDeque pool;

  public ObjectPool(int kind) {
    switch (kind) {
      case 1: {
        pool = new ArrayDeque(0);
        return;
      }
      default:
        pool = new ArrayDeque<>();
        return;
    }
  }

  public synchronized void release(GifHeaderParser object) {
    object.clear();
    pool.offer(object);
  }
}
