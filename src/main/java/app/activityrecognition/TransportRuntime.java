/*
 * Bundles the transport's parts, which are set once at construction: an event clock, an uptime
 * clock, a scheduler, an uploader and a work initializer. The store test builds one and expects
 * its scheduler to be a DefaultScheduler.
 */
package app.activityrecognition;

import clocks.UptimeClock;
import scheduling.Uploader;
import scheduling.WorkInitializer;
import schedulers.Scheduler;
import timing.ClockProvider;

public class TransportRuntime {
    public final ClockProvider eventClock;
    public final UptimeClock uptimeClock;
    public final Scheduler scheduler;
    public final Uploader uploader;
    public final WorkInitializer workInitializer;

    public TransportRuntime(ClockProvider eventClock, UptimeClock uptimeClock, Scheduler scheduler, Uploader uploader, WorkInitializer workInitializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.workInitializer = workInitializer;
    }
}
