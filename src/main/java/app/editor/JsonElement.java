/*
 * Base for objects serialized to a JSONObject. toJson runs writeJson, then stores getTypeId under
 * "t", overwriting any earlier "t"; any failure yields null.
 */
package app.editor;

import org.json.JSONException;
import org.json.JSONObject;

import serial.TypeIdProvider;

public abstract class JsonElement implements TypeIdProvider {

  public abstract void writeJson(JSONObject dest) throws JSONException;
  public abstract void readJson(JSONObject source) throws JSONException;

  public final synchronized JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();

      this.writeJson(json);
      json.put("t", this.getTypeId());

      return json;
    } catch (Throwable t) {
      return null;
    }
  }

}
