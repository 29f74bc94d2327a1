/*
 * Base for elements stored as JSON that can be written out from a cache file instead of being
 * serialized again. fromJson gets an instance from the shared registry by the "t" key and fills it
 * from one of two layouts. writeTo copies the cache file only while the volatile cached flag is
 * set; saveToFile clears that flag before writing and sets it only after a write without error.
 */
package app.editor;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

import app.rollout.TypedHolder;
import sheet.ShapeFactory;
import text.CharRange;

public abstract class CachedElement extends JsonElement {

  public volatile boolean cached = false;

  public File cacheFile;
  public String elementId;

  public static final ShapeFactory registry = new ShapeFactory(1);

  /**
   * The id is the wall-clock millis followed by the padLeft form of the elapsed-nanos clock,
   * passed through decodeString; newline, tab and space in the result become n, t and s.
   */
  public CachedElement() {
    String hex = TypedHolder.padLeft(8, SystemClock.elapsedRealtimeNanos());
    CharRange cipher = new CharRange(
            '\0', '\u270f'
    );
    TypedHolder s = new TypedHolder(cipher, 4);
    this.elementId = s.decodeString(System.currentTimeMillis() + hex)
            .replaceAll("\n", "n")
            .replaceAll("\t", "t")
            .replaceAll(" ", "s");
  }

  /**
   * Any failure gives null: a missing or unknown "t", a registry entry that is not a
   * CachedElement, or a read error. A "_id" map is read directly; a "d" map holds the data, with
   * the id as the long under "o" and a drawable's layer under "l". With neither key, no fields are
   * read.
   */
  public static CachedElement fromJson(JSONObject json) {
    CachedElement ele = null;

    try {
      ele = (CachedElement) registry.findByTypeId(json.getString("t"));
      if (ele == null) {
        throw new ClassNotFoundException("Cannot find class for id: '" + json.getString("t") + "'");
      }
      if (json.has("_id")) {
        ele.readJson(json);
      } else if (json.has("d")) {
        ele.readJson(json.getJSONObject("d"));
        ele.elementId = String.valueOf(json.getLong("o"));
        if (ele instanceof DrawableElement) {
          DrawableElement de = (DrawableElement) ele;
          de.layer = json.getInt("l");
        }
      }
    } catch (Throwable t) {
      return null;
    }

    return ele;
  }

  /**
   * Copies in 1024-char chunks without flushing or closing output. A null file counts as success.
   * On an error, part of the file may already be in output.
   */
  public static boolean streamFromFile(File cacheFile, BufferedWriter output) {
    if (cacheFile != null) {
      try (InputStream is = new FileInputStream(cacheFile)) {
        Reader reader = new BufferedReader(new InputStreamReader(is));

        int n = 0;
        char[] buf = new char[1024];

        while ((n = reader.read(buf)) != -1) {
          output.write(buf, 0, n);
        }
        return true;
      } catch (Throwable o) {
        o.printStackTrace();
        if (o instanceof OutOfMemoryError) {
          Log.println(Log.ASSERT, "5S Log", "Failed to stream from cache (OOM)");
        } else {
          Log.println(Log.ASSERT, "5S Log", "Failed to stream from cache (Exception)");
        }
        return false;
      }
    } else return true;
  }

  @Override
  public void writeJson(JSONObject dest) throws JSONException {
    dest.put("_id", elementId);
  }

  @Override
  public void readJson(JSONObject source) throws JSONException {
    if (source.has("_id")) elementId = source.getString("_id");
  }

  /**
   * A failed toJson gives null, whose toString() throws and is caught as false.
   */
  public final boolean writeTo(BufferedWriter writer) {
    try {
      if (cacheFile != null && cached && cacheFile.isFile()) {
        return streamFromFile(cacheFile, writer);
      } else {
        String json;
        try {
          json = toJson().toString();
        } catch (Throwable r) {
          r.printStackTrace();
          return false;
        }
        if (!json.equals("")) {
          writer.write(json);
          return true;
        } else return false;
      }
    } catch (Throwable o) {
      o.printStackTrace();
      return false;
    }
  }

  /**
   * Leaves cached false for empty input or a null or directory cacheFile.
   */
  public final synchronized void saveToFile(String json) {
    synchronized (this) {
      cached = false;

      if (json == null || json.length() == 0) return;

      if (cacheFile != null && !cacheFile.isDirectory()) {
        try (Writer writer = new FileWriter(cacheFile)) {
          writer.write(json);
          cached = true;
        } catch (Throwable t) {
          t.printStackTrace();
          cached = false;
        }
      }
    }
  }

  @Override
  public final String toString() {
    try {
      return this.toJson().toString();
    } catch (Throwable t) {
      return "";
    }
  }

}
