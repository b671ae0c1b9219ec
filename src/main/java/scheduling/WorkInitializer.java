/*
 * Empty type held by TransportRuntime; the store test supplies it through WorkInitializer::new.
 */
package scheduling;

public class WorkInitializer {
}
