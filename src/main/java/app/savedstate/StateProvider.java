package app.savedstate;

import app.payload.Payload;

/**
 * Implemented by objects that expose their state as a Payload.
 */
public interface StateProvider {

  Payload getPayload();
}
