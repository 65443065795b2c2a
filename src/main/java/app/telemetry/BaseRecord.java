/*
 * Records serialize through toJson, which always starts with a kind field that a subclass can
 * change by overriding getKind.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

/** A telemetry record; subclasses add their fields to this JSON. */
public abstract class BaseRecord {

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("kind", getKind());
        return json;
    }

    /**
     * The runtime class's simple name, so each subclass gets its own kind with no extra code.
     */
    public String getKind() {
        return getClass().getSimpleName();
    }
}
