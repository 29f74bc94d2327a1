package app.rollout;

import encoders.ConfiguredEncoder;

import encoding.EncoderRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses {@link RolloutAssignment} values from JSON. */
public abstract class RolloutParser {

    /** Encoder built from the registered rollout encoders. */
    public static final ConfiguredEncoder CONVERTER;

    static {
        // The parser type and RolloutAssignment both map to the same encoder.
        EncoderRegistry registry = new EncoderRegistry();
        registry.register(RolloutParser.class, RolloutEncoder.INSTANCE);
        registry.register(RolloutAssignment.class, RolloutEncoder.INSTANCE);
        CONVERTER = new ConfiguredEncoder(registry, false);
    }

    public static RolloutAssignment parseRollout(String json) throws JSONException {
        JSONObject root = new JSONObject(json);

        // getString and getLong throw JSONException when a key is missing, so all five fields are
        // required.
        String rolloutId       = root.getString("rolloutId");
        String parameterKey    = root.getString("parameterKey");
        String parameterValue  = root.getString("parameterValue");
        String variantId       = root.getString("variantId");
        long   templateVersion = root.getLong("templateVersion");

        // Values longer than 256 characters are cut to their first 256; shorter ones pass
        // unchanged.
        if (parameterValue.length() > 256) {
            parameterValue = parameterValue.substring(0, 256);
        }

        return new RolloutAssignment(rolloutId, parameterKey, parameterValue, variantId, templateVersion);
    }
}
