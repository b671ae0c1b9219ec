/*
 * Provider whose get returns a new SchedulerConfig on each call.
 */
package timing;

import scheduling.SchedulerConfig;
import support.Provider;

public class ClockProvider implements Provider {
    @Override
    public Object get() {
        return new SchedulerConfig();
    }
}
