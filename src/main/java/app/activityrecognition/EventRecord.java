/*
 * Holds one event, as EventBuilder produces it and the store rebuilds it: names, two times,
 * payload, optional code and metadata.
 */
package app.activityrecognition;

import java.util.Map;

public class EventRecord {
    public final String transportName;
    public final long timestampMs;
    public final long uptimeMs;
    public final EventPayload payload;
    /**
     * Null means no code, and the store test expects a null to come back as null.
     */
    public final Integer code;
    public final Map<String, String> metadata;

    public EventRecord(String transportName, long timestampMs, long uptimeMs, EventPayload payload, Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.payload = payload;
        this.code = code;
        this.metadata = metadata;
    }
}
