/*
 * Adds event fields to the JSON built by BaseRecord. A null base object gives null, and any
 * JSONException is passed to ErrorReporter and also gives null.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord extends BaseRecord {

    public String eventId;

    public int eventType;

    public long eventTime;

    public String eventContent;

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put("eventId", this.eventId);
            json.put("eventType", this.eventType);
            json.put("eventTime", this.eventTime);

            // Null content is written as an empty string, so the key is always present in the
            // output.
            json.put("eventContent", this.eventContent == null ? "" : this.eventContent);
            return json;
        } catch (JSONException e) {
            app.diagnostics.ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public String getKind() {
        return super.getKind();
    }
}
