/*
 * Scheduler holding the event store and job scheduler; SchedulerProvider builds one per get, and
 * the store tests reach both through it.
 */
package schedulers;

import eventstore.EventStore;
import scheduling.JobInfoScheduler;

public class DefaultScheduler implements Scheduler {
    public final EventStore eventStore;
    public final JobInfoScheduler workScheduler;

    public DefaultScheduler(EventStore eventStore, JobInfoScheduler workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
