/*
 * Holds a performance sample and serialises it by adding code, perfCounts and perfLatencies to
 * BaseRecord's JSON. It returns null when the base yields null or when a JSONException is
 * reported.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfRecord extends BaseRecord {

    public int code;

    /**
     * Both counters start at -1, so an unset counter serialises as -1, while an unset code
     * serialises as 0.
     */
    public long perfCounts = -1;

    public long perfLatencies = -1;

    public static PerfRecord create() {
        return new PerfRecord();
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put("code", this.code);
            json.put("perfCounts", this.perfCounts);
            json.put("perfLatencies", this.perfLatencies);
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
