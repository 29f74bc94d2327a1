package app.disk;

import app.request.PooledRequest;
import app.util.Util;

import java.util.ArrayDeque;

public final class ObjectPool {
  public final ArrayDeque pool;

  public ObjectPool(int kind) {
    switch (kind) {
      case 1: {
        // Reading the table makes sure Util is loaded first.
        char[] hashCode = Util.CHAR_TABLE;
        // Kind 1 starts with zero initial capacity.
        pool = new ArrayDeque(0);
        return;
      }
      default:
        pool = new ArrayDeque<>();
        return;
    }
  }

  public synchronized void release(PooledRequest object) {
    // References are cleared before pooling so a pooled object keeps no model or data reachable.
    object.model = null;
    object.data = null;
    pool.offer(object);
  }
}
