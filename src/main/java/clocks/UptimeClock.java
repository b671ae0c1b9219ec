/*
 * Empty type that TransportRuntime holds as its uptime clock.
 */
package clocks;

public class UptimeClock {
}
