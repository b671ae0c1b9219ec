/*
 * Collects an event's fields one at a time and copies them into an EventRecord on build; as a
 * Provider, each get hands out a new Uploader.
 */
package builders;

import app.activityrecognition.EventPayload;
import app.activityrecognition.EventRecord;
import java.util.Map;
import scheduling.Uploader;
import support.Provider;

public class EventBuilder implements Provider {
    public String transportName;
    public Long timestampMs;
    public Long uptimeMs;
    public EventPayload encodedPayload;
    public Integer code;
    public Map<String, String> metadata;

    public EventRecord build() {
        // timestampMs and uptimeMs unbox here, so leaving either one unset throws a
        // NullPointerException.
        return new EventRecord(this.transportName, this.timestampMs, this.uptimeMs, this.encodedPayload, this.code, this.metadata);
    }

    @Override
    public Object get() {
        return new Uploader();
    }
}
