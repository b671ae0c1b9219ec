/*
 * Marker type for an event store, held by DefaultScheduler.
 */
package eventstore;

public interface EventStore {
}
