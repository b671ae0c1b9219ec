/*
 * One stored event as loadBatch returns it: its events row id, the context it was filed under, and
 * the rebuilt record.
 */
package eventstore;

import app.activityrecognition.EventRecord;
import app.activityrecognition.TransportContext;

public class PersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final EventRecord event;

    public PersistedEvent(long id, TransportContext transportContext, EventRecord event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
