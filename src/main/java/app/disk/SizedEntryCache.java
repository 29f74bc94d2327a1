/*
 * LruCache that weighs each entry by its Resource size and passes each evicted non-null resource
 * to the removal listener when one is set.
 */
package app.disk;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener;
import com.bumptech.glide.util.LruCache;

public final class SizedEntryCache extends LruCache {

  public ResourceRemovedListener listener;

  @Override
  public final int getSize(Object obj) {
     Resource value = (Resource) obj;
     // A null value weighs 1, so even a null entry takes one unit of maxSize.
     int maxSize = value == null ? 1 : value.getSize();
    return maxSize;
  }

  //该方法会在每次缓存清除条目时被调用，key为被移除的键名，value则为移除的值。
  @Override
  public final void onItemEvicted(Object o, Object o2) {
                Key key = (Key) o;
        Resource value = (Resource) o2;
    // Recycles only non-null values, and only while a listener is set.
    if (listener != null && value != null) {
                  listener.onResourceRemoved(value);
                }
  }


  public SizedEntryCache(int initialCapacity, long maxSize) {
    // maxSize is the total of getSize values the LruCache allows before it evicts.
    super(maxSize);
  }
}
