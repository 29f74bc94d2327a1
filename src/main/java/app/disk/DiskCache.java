package app.disk;

import app.key.CacheKey;
import app.support.DataWriter;

import java.io.File;

/** A cache whose entries are stored in files. */
public interface DiskCache {
  /** Returns the file for the given key. */
  File fileFor(CacheKey key);
  /** Stores an entry for the given key with the given writer. */
  void store(CacheKey key, DataWriter writer);
}
