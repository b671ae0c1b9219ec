/*
 * Builds a fresh DefaultScheduler on every get from what its two providers yield. Those must be an
 * EventStore and a JobInfoScheduler, or the casts throw ClassCastException.
 */
package providers;

import eventstore.EventStore;
import scheduling.JobInfoScheduler;
import schedulers.DefaultScheduler;
import support.Provider;

public class SchedulerProvider implements Provider {
    private final Provider eventStore;
    private final Provider workScheduler;

    public SchedulerProvider(Provider eventStore, Provider workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    @Override
    public Object get() {
        return new DefaultScheduler((EventStore) this.eventStore.get(), (JobInfoScheduler) this.workScheduler.get());
    }
}
