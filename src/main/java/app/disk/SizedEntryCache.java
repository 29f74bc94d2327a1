package app.disk;

import app.engine.Resource;
import app.engine.ResourceEngine;
import app.key.CacheKey;
import app.util.BoundedCache;

public final class SizedEntryCache extends BoundedCache {

  public RemovalListener listener;

  @Override
  public final int sizeOf(Object obj) {
     Resource value = (Resource) obj;
     // A null value counts as 1 toward the size bound.
     int maxSize = value == null ? 1 : value.getSize();
    return maxSize;
  }

  //该方法会在每次缓存清除条目时被调用，key为被移除的键名，value则为移除的值。
  @Override
  public final void onEntryEvicted(Object o, Object o2) {
                CacheKey key = (CacheKey) o;
        Resource value = (Resource) o2;
    // Recycles only non-null values, and only while a listener is set. The listener must be a
    // ResourceEngine or the cast fails.
    if (listener != null && value != null) {
                  ((ResourceEngine) listener).recycler.recycle(value, true);
                }
  }


  public SizedEntryCache(int initialCapacity, long maxSize) {
    super(initialCapacity, maxSize);
  }
}
