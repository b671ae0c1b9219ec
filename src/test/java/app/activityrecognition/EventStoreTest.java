/*
 * Exercises the event store end to end on Robolectric. scheduler builds a TransportRuntime around
 * a real SQLiteEventStore and JobInfoScheduler. store files one event through a
 * ZoomAndActivityHandler holding that scheduler. The tests then inspect the tables, the pending
 * system jobs and what loadBatch rebuilds.
 */
package app.activityrecognition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import builders.EventBuilder;
import encoding.Encoding;
import encoding.Priority;
import eventstore.EventStoreConfig;
import eventstore.PersistedEvent;
import eventstore.SQLiteEventStore;
import inject.DependencyProvider;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import providers.SchedulerProvider;
import scheduling.JobInfoScheduler;
import scheduling.WorkInitializer;
import schedulers.DefaultScheduler;
import support.Provider;
import timing.ClockProvider;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DefaultScheduler scheduler(long maxStorageSizeInBytes) {
        // The limit of 4 bytes per row is small enough that a 10-byte payload must be chunked.
        SQLiteEventStore store = new SQLiteEventStore(this.context, new EventStoreConfig(maxStorageSizeInBytes, 4));
        // This handler is SchedulerProvider's second provider; the first test expects what it
        // yields to be a JobInfoScheduler.
        ZoomAndActivityHandler jobs = new ZoomAndActivityHandler(new DependencyProvider(this.context), new DependencyProvider(store), new ClockProvider(), 4);
        Provider workInitializer = WorkInitializer::new;
        // get is expected to yield a TransportRuntime, whose scheduler is the DefaultScheduler the
        // tests use.
        Object runtime = new ZoomAndActivityHandler(new SchedulerProvider(new DependencyProvider(store), jobs), new EventBuilder(), workInitializer, 0).get();
        return (DefaultScheduler) ((TransportRuntime) runtime).scheduler;
    }

    private static void store(DefaultScheduler scheduler, TransportContext transportContext, byte[] bytes, Integer code) {
        EventBuilder builder = new EventBuilder();
        builder.transportName = "name";
        // Fixed times and metadata let loadBatch results be checked field by field.
        builder.timestampMs = 100L;
        builder.uptimeMs = 200L;
        builder.encodedPayload = new EventPayload(new Encoding("proto"), bytes);
        builder.code = code;
        builder.metadata = Map.of("a", "1", "b", "2");
        // storeEvent covers both the database rows and the upload job that the tests check
        // afterwards.
        new ZoomAndActivityHandler(scheduler, transportContext, builder.build(), 2).storeEvent();
    }

    @Test
    public void runtimeSchedulerHoldsStoreAndJobScheduler() {
        DefaultScheduler scheduler = scheduler(1000000L);
        assertTrue(scheduler.eventStore instanceof SQLiteEventStore);
        assertTrue(scheduler.workScheduler instanceof JobInfoScheduler);
    }

    @Test
    public void storeEventWritesRowsAndOneUploadJob() {
        DefaultScheduler scheduler = scheduler(1000000L);
        TransportContext transportContext = new TransportContext("backend", new byte[]{1, 2}, Priority.HIGHEST);
        store(scheduler, transportContext, new byte[10], 7);
        store(scheduler, transportContext, new byte[4], null);
        SQLiteDatabase db = ((SQLiteEventStore) scheduler.eventStore).getDatabase();
        // Two events under one context share a single context row, and their two metadata entries
        // each make four metadata rows.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "transport_contexts"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "events"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "event_metadata"));
        // With 4 bytes per row, the 10-byte payload becomes chunks numbered 1 to 3 of 4, 4 and 2
        // bytes. The 4-byte payload fits and adds no chunk rows.
        assertEquals("1:4,2:4,3:2", DatabaseUtils.stringForQuery(db, "SELECT group_concat(sequence_num || ':' || length(bytes)) FROM event_payloads", null));
        List<JobInfo> jobs = this.context.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Both events map to the same job id, so only one job is pending.
        assertEquals(1, jobs.size());
        assertEquals("backend", jobs.get(0).getExtras().getString("backendName"));
        // The extras arrive as the Base64.DEFAULT text of the two extras bytes, with the newline
        // that flag appends.
        assertEquals("AQI=\n", jobs.get(0).getExtras().getString("extras"));
    }

    @Test
    public void fullStoreStoresNothing() {
        // A storage limit of 0 leaves no room for any event.
        DefaultScheduler scheduler = scheduler(0L);
        store(scheduler, new TransportContext("backend", null, Priority.DEFAULT), new byte[1], 1);
        assertEquals(0, DatabaseUtils.queryNumEntries(((SQLiteEventStore) scheduler.eventStore).getDatabase(), "events"));
    }

    @Test
    public void loadBatchReadsEventsBackWhole() {
        DefaultScheduler scheduler = scheduler(1000000L);
        TransportContext transportContext = new TransportContext("backend", null, Priority.VERY_LOW);
        // Ten bytes exceed the 4-byte row limit, so this payload has to be read back from chunk
        // rows.
        byte[] chunked = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        store(scheduler, transportContext, chunked, 7);
        store(scheduler, transportContext, new byte[]{9, 8}, null);
        SQLiteEventStore store = (SQLiteEventStore) scheduler.eventStore;
        // Events come back in storage order, with bytes, encoding, times and code rebuilt.
        List<PersistedEvent> events = store.loadBatch(transportContext);
        assertEquals(2, events.size());
        EventRecord first = events.get(0).event;
        assertArrayEquals(chunked, first.payload.bytes);
        assertEquals("proto", first.payload.encoding.name);
        assertEquals(100L, first.timestampMs);
        assertEquals(200L, first.uptimeMs);
        assertEquals(Integer.valueOf(7), first.code);
        assertArrayEquals(new byte[]{9, 8}, events.get(1).event.payload.bytes);
        // A null code survives the round trip as null rather than as 0.
        assertNull(events.get(1).event.code);
        // A backend that was never stored has no context row, so loadBatch returns an empty list.
        assertTrue(store.loadBatch(new TransportContext("other", null, Priority.VERY_LOW)).isEmpty());
    }
}
