/*
 * Combines several unrelated behaviours in one class: camera zoom through crop rectangles,
 * starting and stopping activity recognition updates and answering permission calls, building
 * runtime and scheduler objects, and storing and reading events in SQLite with large payloads
 * split into chunk rows. The int `kind` and three untyped fields (`primary`, `secondary`,
 * `tertiary`) carry the state. Each method casts those fields to the types it needs, so an
 * instance only works for the methods that match the objects it was built with. The zoom path
 * shares state between calls: `applyZoomRatio` stores the crop rectangle that `getCropRect` later
 * reports. The event path runs `storeEvent`, then a transaction that calls back into `apply` on a
 * second instance of kind 6.
 */
package app.activityrecognition;

import support.PendingIntentTask;
import support.Provider;

import coroutines.BlockingRunner;
import coroutines.CaptureResultFuture;
import coroutines.SuccessAction;

import identifiers.RequestBuilder;

import cameraconfig.CameraSession;
import cameraconfig.RequestContext;

import compat.DebugLogger;
import compat.KeyFactory;
import compat.PermissionCompat;

import location.LocationRequestConfig;

import tasks.DirectExecutor;
import tasks.TaskResult;

import channels.ActivityHandler;
import channels.EventSink;
import channels.MethodCall;
import channels.MethodCallHandler;
import channels.ResultSink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.pravera.flutter_activity_recognition.service.ActivityRecognitionIntentReceiver;

import collections.KotlinDefaults;
import collections.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import state.ZoomState;

import streams.StreamHandler;

import session.SessionWrapper;

import pipeline.CameraProperties;
import pipeline.CaptureRequestBuilder;
import pipeline.CaptureResponse;
import pipeline.CaptureSession;
import pipeline.ControlRequestBuilder;
import pipeline.ControlState;
import pipeline.RequestControl;
import pipeline.RequestPriority;

import cameradata.CameraMetadata;

import cameradataimpl.MetadataReader;

import dispatch.BlockingDispatchers;

import checks.Checks;

import zoom.ZoomRatioSource;
import crop.CropRegionSource;
import requests.RequestHandler;
import eventstore.EventStore;
import eventstore.EventStoreAction;
import eventstore.EventStoreConfig;
import eventstore.PersistedEvent;
import eventstore.SQLiteEventStore;
import encoding.Encoding;
import encoding.Priority;
import builders.EventBuilder;
import inject.DependencyProvider;
import graph.SessionProvider;
import tuples.CaptureOption;
import scheduling.JobInfoScheduler;
import scheduling.ResultListener;
import scheduling.SchedulerConfig;
import scheduling.Uploader;
import scheduling.WorkInitializer;
import schedulers.DefaultScheduler;
import schedulers.Scheduler;
import providers.SchedulerProvider;
import clocks.UptimeClock;
import timing.ClockProvider;
import recognition.ActivityRecognitionManager;
import recognition.ErrorCallback;
import recognition.ResultCallback;
import client.ActivityClient;
import api.ApiOptions;
import api.ApiSettings;
import calls.RequestBuilderHolder;
import binding.ActivityContext;
import embedding.ActivityHolder;
import errors.ErrorCode;
import permissions.ActivityPermission;
import permissionmanager.PermissionManager;
import callbacks.PermissionCallback;
import results.ResultSinkImpl;
import mapping.PriorityMapping;

/**
 * Calling a method that does not match how the instance was built fails with a ClassCastException
 * or a null error at the first cast or field use.
 */
public final class ZoomAndActivityHandler implements ZoomRatioSource, StreamHandler, CropRegionSource, RequestHandler, EventStoreAction, ActivityHandler, MethodCallHandler {
    // Selects which of the combined behaviours this instance provides.
    public final int kind;
    /**
     * Its type depends on the constructor and the method used: camera properties, camera metadata,
     * a Context, a scheduler, an event store or a provider.
     */
    public Object primary;
    /**
     * For zoom this holds the last crop rectangle from `applyZoomRatio` and stays null until the
     * first call. Other paths use it for a transport context, a list or a permission manager.
     */
    public Object secondary;
    /**
     * For zoom this holds the sensor's active array rectangle, the base that every crop is cut
     * from. Other paths use it for the recognition manager, an event record, an activity context
     * or a provider.
     */
    public Object tertiary;

    @Override
    public float getMaxZoomRatio() {
        // A missing SCALER_AVAILABLE_MAX_DIGITAL_ZOOM entry is treated as 1.0, which means no
        // digital zoom.
        CameraMetadata metadata = ((CameraProperties) this.primary).metadata;
        CameraCharacteristics.Key<Float> SCALER_AVAILABLE_MAX_DIGITAL_ZOOM = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
        Checks.checkNotNullExpressionValue(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, "SCALER_AVAILABLE_MAX_DIGITAL_ZOOM");
        Float value = ((MetadataReader) metadata).get(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Float maxZoomRatio = value != null ? value : Float.valueOf(1.0f);
        float maxZoom = maxZoomRatio.floatValue();
        // This rejects only values within two ulps of zero. For a reading of 0.0, 0 < 2 * ulp(0)
        // holds, so 1.0 is returned, and any other reading is returned unchanged.
        if (Math.abs(maxZoom) < Math.ulp(Math.abs(maxZoom)) * 2.0d) {
            if (DebugLogger.isLoggable()) {
                Log.w("CXCP", "Invalid max zoom ratio of " + maxZoomRatio + " detected, defaulting to 1.0f");
            }
            return 1.0f;
        }
        return maxZoom;
    }

    @Override
    public float getMinZoomRatio() {
        // Fixed at 1.0 because `applyZoomRatio` can only shrink the crop region. At ratio 1 it
        // covers the whole active array.
        return 1.0f;
    }

    @Override
    public void onCancel() {
        // `onCancel` stops recognition through the manager held in `tertiary`, using the Context
        // in `primary`. The manager must be assigned before this is called.
        ActivityRecognitionManager activityRecognitionManager = (ActivityRecognitionManager) this.tertiary;
        if (activityRecognitionManager != null) {
            activityRecognitionManager.cancel((Context) this.primary);
        } else {
            Checks.throwUninitializedPropertyAccessException("activityRecognitionManager");
            // The helper above always throws, so this statement is never reached. It only ends
            // this branch for control flow.
            throw null;
        }
    }

    @Override
    public boolean handleRequest(RequestContext requestContext) {
        // Builds a preview-template request for this camera id from fresh control and zoom state
        // plus the session taken from `tertiary`. It then runs the capture session through
        // `BlockingRunner.runBlocking` and returns the resulting Boolean, so the calling thread
        // waits for it.
        ControlState controlState = new ControlState();
        ControlRequestBuilder controlRequestBuilder = new ControlRequestBuilder();
        CameraMetadata metadata = (CameraMetadata) this.primary;
        String id = ((MetadataReader) metadata).cameraId;
        RequestBuilder requestBuilder = new RequestBuilder(id, CameraDevice.TEMPLATE_PREVIEW);
        SessionProvider sessionProvider = (SessionProvider) this.tertiary;
        ZoomState zoomState = new ZoomState();
        CameraSession cameraSession = sessionProvider.getSession();
        SessionWrapper sessionWrapper = new SessionWrapper(cameraSession);
        CaptureResponse response = new CaptureRequestBuilder(controlState, controlRequestBuilder, requestBuilder, sessionProvider, zoomState, sessionWrapper, metadata, null, null).build(0, requestContext, true, null, null, KotlinDefaults.INSTANCE, KotlinDefaults.INSTANCE);
        CaptureSession captureSession = new CaptureSession(this, response, null);
        return ((Boolean) BlockingRunner.runBlocking(BlockingDispatchers.INSTANCE, captureSession)).booleanValue();
    }

    @Override
    public Rect getCropRect() {
        Rect rect = (Rect) this.secondary;
        // Falls back to the full active array rectangle until `applyZoomRatio` has stored a crop.
        // So at zoom 1 this reports the whole sensor area.
        return rect == null ? (Rect) this.tertiary : rect;
    }

    @Override
    public CaptureResultFuture createCropRegionRequest(RequestControl requestControl) {
        Checks.checkNotNullParameter(requestControl, "requestControl");
        // Submits a SCALER_CROP_REGION key at default priority. It does not compute a rectangle,
        // unlike `applyZoomRatio`.
        return requestControl.submit(KeyFactory.create(CaptureRequest.SCALER_CROP_REGION), RequestPriority.DEFAULT);
    }

    @Override
    public CaptureResultFuture applyZoomRatio(float zoomRatio, RequestControl requestControl) {
        Checks.checkNotNullParameter(requestControl, "requestControl");
        // `tertiary` must hold the active array rectangle set by the camera-properties
        // constructor. If it is null, the width calls below throw.
        Rect rect = (Rect) this.tertiary;
        // A ratio at or next to zero is replaced by 1.0, so the divisions below never produce an
        // infinite width or height.
        if (Math.abs(zoomRatio) < Math.ulp(Math.abs(zoomRatio)) * 2.0d) {
            if (DebugLogger.isLoggable()) {
                Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f");
            }
            zoomRatio = 1.0f;
        }
        // Centres a region 1/zoomRatio the size of the array. For example, a 4000x3000 array at
        // ratio 2 gives width 2000, height 1500, left 1000 and top 750, so the crop is (1000, 750,
        // 3000, 2250). The int casts truncate fractions.
        float width = rect.width() / zoomRatio;
        float height = rect.height() / zoomRatio;
        float left = (rect.width() - width) / 2.0f;
        float top = (rect.height() - height) / 2.0f;
        Rect cropRect = new Rect((int) left, (int) top, (int) (width + left), (int) (height + top));
        // The crop is stored before the request is applied, so `getCropRect` reports it even while
        // the request is pending.
        this.secondary = cropRect;
        return RequestControl.apply(requestControl, RequestOptions.of(new CaptureOption(CaptureRequest.SCALER_CROP_REGION, cropRect)));
    }

    @Override
    public Object storeEvent() {
        // `primary`, `secondary` and `tertiary` must be a DefaultScheduler, a TransportContext and
        // an EventRecord. The `getClass()` calls below only force a NullPointerException on a null
        // value, and their results are unused.
        DefaultScheduler scheduler = (DefaultScheduler) this.primary;
        TransportContext transportContext = (TransportContext) this.secondary;
        EventRecord eventRecord = (EventRecord) this.tertiary;
        SQLiteEventStore eventStore = (SQLiteEventStore) scheduler.eventStore;
        eventStore.getClass();
        Priority priority = transportContext.priority;
        String transportName = eventRecord.transportName;
        String backendName = transportContext.backendName;
        Log.d("TransportRuntime.SQLiteEventStore", "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName);
        ((Long) eventStore.runInTransaction(new ZoomAndActivityHandler(eventStore, transportContext, eventRecord, 6))).getClass();
        // The row id from the transaction (a kind-6 instance whose `apply` default branch inserts
        // the event) is only null-checked. Scheduling therefore happens even when the insert
        // returned -1 because storage was full.
        scheduler.workScheduler.schedule(transportContext, 1, false);
        return null;
    }

    @Override
    public void startActivityRecognition(Object arguments, EventSink eventSink) {
        ActivityRecognitionManager activityRecognitionManager = (ActivityRecognitionManager) this.tertiary;
        // The recognition manager must already be assigned. Otherwise the helper throws an
        // uninitialized-property error.
        if (activityRecognitionManager == null) {
            Checks.throwUninitializedPropertyAccessException("activityRecognitionManager");
            throw null;
        }
        Context context = (Context) this.primary;
        ResultListener resultListener = new ResultListener(5, eventSink);
        Checks.checkNotNullParameter(context, "context");
        // A non-null client means an earlier start is still active, so it is cancelled before the
        // handler, intent and client fields are replaced.
        if (activityRecognitionManager.client != null) {
            activityRecognitionManager.cancel(context);
        }
        // Results go to the supplied event sink through this listener. The manager also registers
        // itself below as a listener on the shared result preferences.
        activityRecognitionManager.handler = resultListener;
        SharedPreferences sharedStorage = context.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_RECOGNITION_RESULT", Context.MODE_PRIVATE);
        if (sharedStorage != null) {
            sharedStorage.registerOnSharedPreferenceChangeListener(activityRecognitionManager);
            SharedPreferences.Editor edit = sharedStorage.edit();
            // Stale data and error entries from a previous run are removed. `commit()` writes
            // synchronously, so they are gone before new updates are requested.
            edit.remove("ACTIVITY_DATA");
            edit.remove("ACTIVITY_ERROR");
            edit.commit();
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        // FLAG_MUTABLE only exists from API 31. Below that, only FLAG_UPDATE_CURRENT is passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // The fixed request code and the same explicit receiver intent, used with
        // FLAG_UPDATE_CURRENT, make repeated starts resolve to the same PendingIntent instead of
        // creating another.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 200, new Intent(context, ActivityRecognitionIntentReceiver.class), flags);
        Checks.checkNotNullExpressionValue(broadcast, "getBroadcast(...)");
        activityRecognitionManager.pendingIntent = broadcast;
        ActivityClient activityClient = new ActivityClient(context, ActivityClient.API, ApiOptions.NO_OPTIONS, ApiSettings.DEFAULT_SETTINGS);
        activityRecognitionManager.client = activityClient;
        PendingIntent pendingIntent = activityRecognitionManager.pendingIntent;
        // The field was assigned just above from a value already checked non-null. This check only
        // guards the re-read.
        Checks.checkNotNull(pendingIntent);
        LocationRequestConfig request = new LocationRequestConfig(1000L, true, null, null, null, false, null, 0L, null);
        request.attributionTag = activityClient.attributionTag;
        RequestBuilderHolder callBuilder = RequestBuilderHolder.create();
        callBuilder.call = new PendingIntentTask(request, pendingIntent, 21, false);
        callBuilder.methodKey = 2401;
        TaskResult requestUpdates = activityClient.requestUpdates(1, callBuilder.build());
        // Success and failure listeners are attached only when a task came back. Failures are
        // routed to the manager through ErrorCallback.
        if (requestUpdates != null) {
            SuccessAction successAction = new SuccessAction(5);
            ResultCallback resultCallback = new ResultCallback(successAction, 1);
            requestUpdates.addOnSuccessListener(DirectExecutor.INSTANCE, resultCallback);
        }
        if (requestUpdates != null) {
            requestUpdates.addOnFailureListener(new ErrorCallback(activityRecognitionManager, 1));
        }
    }

    @Override
    public Object get() {
        // Each call asks the held providers again and builds a new object. Kind 0 builds a
        // TransportRuntime with new clocks, and every other kind builds a JobInfoScheduler.
        switch (this.kind) {
            case 0:
                ClockProvider eventClock = new ClockProvider();
                UptimeClock uptimeClock = new UptimeClock();
                Scheduler scheduler = (Scheduler) ((SchedulerProvider) this.primary).get();
                Uploader uploader = (Uploader) ((EventBuilder) this.secondary).get();
                WorkInitializer workInitializer = (WorkInitializer) ((Provider) this.tertiary).get();
                return new TransportRuntime(eventClock, uptimeClock, scheduler, uploader, workInitializer);
            default:
                Context context = (Context) ((DependencyProvider) this.primary).get();
                EventStore eventStore = (EventStore) ((DependencyProvider) this.secondary).get();
                SchedulerConfig schedulerConfig = (SchedulerConfig) ((ClockProvider) this.tertiary).get();
                return new JobInfoScheduler(context, eventStore, schedulerConfig);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, ResultSink result) {
        Checks.checkNotNullParameter(call, "call");
        Activity activity = null;
        ActivityContext activityContext = (ActivityContext) this.tertiary;
        if (activityContext != null) {
            activity = ((ActivityHolder) activityContext).activity;
        }
        // Every method needs an attached activity. Without one the call is answered with the
        // ACTIVITY_NOT_ATTACHED error, whatever the method name.
        if (activity == null) {
            ErrorCode errorCode = ErrorCode.ACTIVITY_NOT_ATTACHED;
            Checks.checkNotNullParameter(errorCode, "errorCode");
            ((ResultSinkImpl) result).error(errorCode.toString(), errorCode.message(), null);
            return;
        }
        String method = call.method;
        ResultSinkImpl resultSinkImpl = (ResultSinkImpl) result;
        if (Checks.areEqual(method, "checkPermission")) {
            // The permission manager is only checked for presence here. The status is computed
            // from the activity and stored preferences.
            if (this.secondary == null) {
                Checks.throwUninitializedPropertyAccessException("activityPermissionManager");
                throw null;
            }
            ActivityPermission activityPermission = ActivityPermission.DENIED;
            // Below API 29 (Q) activity recognition is not a runtime permission, so GRANTED is
            // reported without checking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                activityPermission = ActivityPermission.GRANTED;
            } else if (PermissionCompat.checkSelfPermission(activity, "android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED) {
                activityPermission = ActivityPermission.GRANTED;
            } else {
                // When the permission is not granted, the stored status decides the answer. Stored
                // PERMANENTLY_DENIED gives PERMANENTLY_DENIED only while no rationale would be
                // shown; otherwise the answer stays DENIED. No stored value also gives DENIED.
                SharedPreferences sharedStorage = activity.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_PERMISSION_STATUS", Context.MODE_PRIVATE);
                String storedValue = sharedStorage != null ? sharedStorage.getString("android.permission.ACTIVITY_RECOGNITION", null) : null;
                if (storedValue != null) {
                    // `valueOf` throws IllegalArgumentException if the stored string is not the
                    // name of an ActivityPermission constant.
                    ActivityPermission storedPermission = ActivityPermission.valueOf(storedValue);
                    ActivityPermission denied = ActivityPermission.DENIED;
                    if (storedPermission == denied) {
                        activityPermission = denied;
                    } else {
                        ActivityPermission permanentlyDenied = ActivityPermission.PERMANENTLY_DENIED;
                        if (storedPermission == permanentlyDenied && !activity.shouldShowRequestPermissionRationale("android.permission.ACTIVITY_RECOGNITION")) {
                            activityPermission = permanentlyDenied;
                        }
                    }
                }
            }
            resultSinkImpl.success(activityPermission.toString());
            return;
        }
        if (Checks.areEqual(method, "requestPermission")) {
            PermissionManager permissionManager = (PermissionManager) this.secondary;
            if (permissionManager == null) {
                Checks.throwUninitializedPropertyAccessException("activityPermissionManager");
                throw null;
            }
            PermissionCallback permissionCallback = new PermissionCallback(resultSinkImpl);
            // Below API 29 the call is answered at once with GRANTED and no system request is
            // made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ActivityPermission granted = ActivityPermission.GRANTED;
                Checks.checkNotNullParameter(granted, "activityPermission");
                resultSinkImpl.success(granted.toString());
                return;
            }
            // The activity and callback are left with the permission manager, so the later
            // permission result can answer this call. Nothing is sent to the result sink here.
            permissionManager.primary = activity;
            permissionManager.secondary = permissionCallback;
            PermissionCompat.requestPermissions(activity, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 100);
            return;
        }
        // Any method name other than the two above gets notImplemented.
        resultSinkImpl.notImplemented();
    }

    /**
     * General constructor used for the event-store, provider and other kinds. The caller must pass
     * objects of the types the matching methods cast to.
     */
    public ZoomAndActivityHandler(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public ZoomAndActivityHandler() {
        // Kind 7 leaves all three fields null, so they must be assigned before any method that
        // reads them is called.
        this.kind = 7;
    }

    public ZoomAndActivityHandler(Context context) {
        this.kind = 8;
        // Kind 8 holds only the Context. `secondary` and `tertiary` stay null until assigned.
        Checks.checkNotNullParameter(context, "context");
        this.primary = context;
    }

    public ZoomAndActivityHandler(CameraProperties cameraProperties) {
        this.kind = 1;
        this.primary = cameraProperties;
        CameraMetadata metadata = cameraProperties.metadata;
        CameraCharacteristics.Key<Rect> SENSOR_INFO_ACTIVE_ARRAY_SIZE = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        Checks.checkNotNullExpressionValue(SENSOR_INFO_ACTIVE_ARRAY_SIZE, "SENSOR_INFO_ACTIVE_ARRAY_SIZE");
        // The active array size is required and must not be null. It becomes the base rectangle
        // for every crop, and `secondary` stays null, so `getCropRect` returns the full array
        // until the first zoom.
        Rect activeArraySize = ((MetadataReader) metadata).get(SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Checks.checkNotNull(activeArraySize);
        this.tertiary = activeArraySize;
    }

    @Override
    public Object apply(Object obj) {
        // Kind 5 turns a query cursor into PersistedEvents added to the list in `secondary` and
        // returns null. Every other kind inserts one event inside the given database and returns
        // its row id.
        switch (this.kind) {
            case 5: {
                // Reads the stored events from the cursor, joining payloads that were split into chunks.
                SQLiteEventStore eventStore = (SQLiteEventStore) this.primary;
                ArrayList events = (ArrayList) this.secondary;
                TransportContext transportContext = (TransportContext) this.tertiary;
                Cursor cursor = (Cursor) obj;
                // The cursor columns are read by position: 0 is the id, 1 the transport name, 2
                // the timestamp, 3 the uptime, 4 the encoding, 5 the inline payload, 6 the code
                // and 7 the inline flag.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    // A nonzero inline flag means the whole payload sits in this row. Otherwise
                    // its bytes are in `event_payloads` rows.
                    boolean inline = cursor.getInt(7) != 0;
                    EventBuilder builder = new EventBuilder();
                    builder.metadata = new HashMap<>();
                    String transportName = cursor.getString(1);
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.transportName = transportName;
                    builder.timestampMs = Long.valueOf(cursor.getLong(2));
                    builder.uptimeMs = Long.valueOf(cursor.getLong(3));
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding name maps to `SQLiteEventStore.EMPTY_ENCODING`.
                        Encoding encoding = encodingName == null ? SQLiteEventStore.EMPTY_ENCODING : new Encoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.encodedPayload = new EventPayload(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        Encoding encoding = encodingName == null ? SQLiteEventStore.EMPTY_ENCODING : new Encoding(encodingName);
                        // Chunks are ordered by `sequence_num`, so joining them in cursor order
                        // restores the bytes in the order the insert split them.
                        Cursor query = eventStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        try {
                            ArrayList<byte[]> chunks = new ArrayList<>();
                            int totalLength = 0;
                            // The first pass sums the chunk lengths so the payload array is
                            // allocated once. For example, chunks of 4, 4 and 2 bytes give a
                            // 10-byte array filled at offsets 0, 4 and 8.
                            while (query.moveToNext()) {
                                byte[] chunk = query.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            byte[] payload = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = chunks.get(index);
                                System.arraycopy(chunk, 0, payload, offset, chunk.length);
                                offset += chunk.length;
                            }
                            query.close();
                            builder.encodedPayload = new EventPayload(encoding, payload);
                        } catch (Throwable th) {
                            query.close();
                            throw th;
                        }
                    }
                    // A NULL code column leaves the builder's code unset instead of reading it as
                    // 0.
                    if (!cursor.isNull(6)) {
                        builder.code = Integer.valueOf(cursor.getInt(6));
                    }
                    // Every event gets the same transport context passed in with this instance.
                    events.add(new PersistedEvent(eventId, transportContext, builder.build()));
                }
                return null;
            }
            default: {
                // Inserts the event, returning its row id or -1 when the store is full.
                SQLiteEventStore eventStore = (SQLiteEventStore) this.primary;
                TransportContext transportContext = (TransportContext) this.secondary;
                EventRecord eventRecord = (EventRecord) this.tertiary;
                EventPayload eventPayload = eventRecord.payload;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // Database size is page_count times page_size. For example, 1000 pages of 4096
                // bytes is 4,096,000 bytes. At or above the configured maximum, nothing is written
                // and -1 is returned.
                long storageSize = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                EventStoreConfig eventStoreConfig = eventStore.config;
                if (storageSize >= eventStoreConfig.maxStorageSizeInBytes) {
                    return -1L;
                }
                // An existing transport context row is reused. Otherwise a new one is inserted
                // with `next_request_ms` 0, and its extras are stored as Base64 text only when
                // present.
                Long existingContextId = SQLiteEventStore.findContextId(database, transportContext);
                long contextId;
                if (existingContextId != null) {
                    contextId = existingContextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", transportContext.backendName);
                    contextValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.priority)));
                    contextValues.put("next_request_ms", 0);
                    byte[] extras = transportContext.extras;
                    if (extras != null) {
                        contextValues.put("extras", Base64.encodeToString(extras, Base64.DEFAULT));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                byte[] bytes = eventPayload.bytes;
                int maxBlobSize = eventStoreConfig.maxBlobByteSizePerRow;
                // Payloads up to `maxBlobByteSizePerRow` are stored in the row itself. Larger ones
                // leave an empty payload column and are split into chunk rows below.
                boolean inline = bytes.length <= maxBlobSize;
                ContentValues contentValues = new ContentValues();
                contentValues.put("context_id", Long.valueOf(contextId));
                contentValues.put("transport_name", eventRecord.transportName);
                contentValues.put("timestamp_ms", Long.valueOf(eventRecord.timestampMs));
                contentValues.put("uptime_ms", Long.valueOf(eventRecord.uptimeMs));
                contentValues.put("payload_encoding", eventPayload.encoding.name);
                contentValues.put("code", eventRecord.code);
                // New events start with zero attempts.
                contentValues.put("num_attempts", 0);
                contentValues.put("inline", Boolean.valueOf(inline));
                contentValues.put("payload", inline ? bytes : new byte[0]);
                long eventId = database.insert("events", null, contentValues);
                if (!inline) {
                    // For example, a 200-byte payload with an 80-byte limit gives ceil(2.5) = 3
                    // chunks: bytes 0 to 79, 80 to 159 and 160 to 199, with sequence numbers 1 to
                    // 3. `Math.min` trims the last chunk.
                    int chunkCount = (int) Math.ceil((double) bytes.length / maxBlobSize);
                    for (int sequence = 1; sequence <= chunkCount; sequence++) {
                        byte[] chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, bytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // One metadata row is written per entry, linked by the new event id.
                for (Map.Entry<String, String> entry : Collections.unmodifiableMap(eventRecord.metadata).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", entry.getKey());
                    metadataValues.put("value", entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                // The row id from `events` is returned to the transaction runner, which
                // `storeEvent` only null-checks.
                return Long.valueOf(eventId);
            }
        }
    }
}
