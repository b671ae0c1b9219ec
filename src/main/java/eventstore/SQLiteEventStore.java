/*
 * Stores transport events in SQLite across four tables: contexts, events tied to a context by id,
 * payload chunks, and metadata, each keyed back to its event. A TransportContext is found by
 * backend, priority ordinal and Base64 extras, and loadBatch reads that context's events in id
 * order. runInTransaction lets a group of writes commit together or not at all.
 */
package eventstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import app.activityrecognition.TransportContext;
import app.activityrecognition.ZoomAndActivityHandler;
import encoding.Encoding;
import java.util.ArrayList;
import java.util.List;
import mapping.PriorityMapping;

public class SQLiteEventStore extends SQLiteOpenHelper implements EventStore {
    public static final Encoding EMPTY_ENCODING = new Encoding("");
    public final EventStoreConfig config;

    public SQLiteEventStore(Context context, EventStoreConfig config) {
        // Schema version 1 of events.db; SQLiteOpenHelper runs onCreate the first time the
        // database is opened.
        super(context, "events.db", null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id), transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, inline BOOLEAN NOT NULL)");
        // The store test expects a payload larger than maxBlobByteSizePerRow to land here as
        // numbered chunks: 10 bytes at a limit of 4 give chunks of 4, 4 and 2 bytes. A 4-byte
        // payload adds no chunk rows.
        db.execSQL("CREATE TABLE event_payloads (event_id INTEGER NOT NULL REFERENCES events(_id), sequence_num INTEGER NOT NULL, bytes BLOB NOT NULL, PRIMARY KEY (event_id, sequence_num))");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL REFERENCES events(_id), name TEXT NOT NULL, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * If apply throws, setTransactionSuccessful is skipped and endTransaction rolls back
     * everything the action wrote.
     */
    public Object runInTransaction(EventStoreAction action) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = action.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public static Long findContextId(SQLiteDatabase db, TransportContext transportContext) {
        String backendName = transportContext.backendName;
        String priority = String.valueOf(PriorityMapping.toInt(transportContext.priority));
        String[] args = transportContext.extras == null ? new String[]{backendName, priority} : new String[]{backendName, priority, Base64.encodeToString(transportContext.extras, Base64.DEFAULT)};
        // SQL equality never matches NULL, so missing extras need IS NULL and one fewer bound
        // argument. Present extras match only the same Base64.DEFAULT text, including its trailing
        // newline. Priority HIGHEST is matched as the text 2.
        String extras = transportContext.extras == null ? "extras IS NULL" : "extras = ?";
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? AND priority = ? AND " + extras, args, null, null, null)) {
            // Null means no row exists yet for this context.
            return cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
        }
    }

    public List<PersistedEvent> loadBatch(TransportContext transportContext) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        Long contextId = findContextId(getDatabase(), transportContext);
        if (contextId == null) {
            return events;
        }
        String[] columns = {"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"};
        // Rows come back in ascending _id, which the tests rely on to get events in storage order.
        // The cursor closes when this block ends, so apply must read every row before it returns.
        try (Cursor cursor = getDatabase().query("events", columns, "context_id = ?", new String[]{contextId.toString()}, null, null, "_id")) {
            new ZoomAndActivityHandler(this, events, transportContext, 5).apply(cursor);
        }
        return events;
    }
}
