/*
 * Empty configuration type handed to JobInfoScheduler and returned by ClockProvider.
 */
package scheduling;

public class SchedulerConfig {
}
