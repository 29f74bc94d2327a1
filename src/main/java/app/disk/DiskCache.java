package app.disk;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache.Writer;

import java.io.File;

/** A cache whose entries are stored in files. */
public interface DiskCache {
  /** Returns the file for the given key. */
  File fileFor(Key key);
  /** Stores an entry for the given key with the given writer. */
  void store(Key key, Writer writer);
}
