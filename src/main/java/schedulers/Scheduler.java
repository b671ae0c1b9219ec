/*
 * Marker type for the scheduler that TransportRuntime holds.
 */
package schedulers;

public interface Scheduler {
}
