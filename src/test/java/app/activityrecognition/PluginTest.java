/*
 * Checks the plug-in's permission replies and its event stream under Robolectric, driving it
 * through the engine-side stubs. Each test starts from a plug-in attached to the engine only; the
 * holder is attached inside a test when needed, and permission results reach the plug-in only
 * through the holder's onRequestPermissionsResult. The stream test fires the plug-in's
 * PendingIntent to play the device, idles the main looper so the receiver runs, and reads what the
 * sink collected.
 */
package app.activityrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import channels.EventSink;
import channels.MethodCall;
import client.ActivityClient;
import com.pravera.flutter_activity_recognition.service.ActivityRecognitionIntentReceiver;
import embedding.ActivityHolder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import recognition.ActivityRecognitionManager;
import results.ResultSinkImpl;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private static final String PERMISSION = "android.permission.ACTIVITY_RECOGNITION";
    /**
     * JUnit makes a new instance per test method, so every test gets a fresh activity, holder and
     * plug-in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ActivityHolder binding = new ActivityHolder(this.activity);
    private final ActivityRecognitionPlugin plugin = new ActivityRecognitionPlugin();

    /**
     * Only the engine is attached here, so a test can check the not-attached case before attaching
     * the holder itself.
     */
    @Before
    public void attachToEngine() {
        this.plugin.onAttachedToEngine(this.activity.getApplicationContext());
    }

    private ResultSinkImpl call(String method) {
        ResultSinkImpl result = new ResultSinkImpl();
        this.plugin.methodCallHandler.onMethodCall(new MethodCall(method), result);
        return result;
    }

    /**
     * The reply is read after the result is pushed; with any request code but 100 it stays null,
     * as the first request below shows.
     */
    private ResultSinkImpl requestPermission(int requestCode, int grantResult) {
        ResultSinkImpl result = call("requestPermission");
        this.binding.onRequestPermissionsResult(requestCode, new String[]{PERMISSION}, new int[]{grantResult});
        return result;
    }

    @Test
    public void permissionCalls() {
        assertEquals("ACTIVITY_NOT_ATTACHED", call("checkPermission").errorCode);
        this.plugin.onAttachedToActivity(this.binding);
        assertEquals("DENIED", call("checkPermission").reply);
        assertNull(requestPermission(1, PackageManager.PERMISSION_DENIED).reply);
        // A denial with no rationale gives PERMANENTLY_DENIED, and checkPermission repeats it
        // until a rationale is set, after which both replies fall back to DENIED.
        assertEquals("PERMANENTLY_DENIED", requestPermission(100, PackageManager.PERMISSION_DENIED).reply);
        assertEquals("PERMANENTLY_DENIED", call("checkPermission").reply);
        shadowOf(this.activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        assertEquals("DENIED", call("checkPermission").reply);
        assertEquals("DENIED", requestPermission(100, PackageManager.PERMISSION_DENIED).reply);
        // The shadow grant comes before the granted result, so the later checkPermission sees the
        // same GRANTED state.
        shadowOf(this.activity.getApplication()).grantPermissions(PERMISSION);
        assertEquals("GRANTED", requestPermission(100, PackageManager.PERMISSION_GRANTED).reply);
        assertEquals("GRANTED", call("checkPermission").reply);
        assertTrue(call("unknown").notImplemented);
    }

    @Test
    public void detectedActivitiesReachTheSinkUntilCancel() throws Exception {
        List<String> events = new ArrayList<>();
        EventSink sink = new EventSink() {
            public void success(Object event) {
                events.add((String) event);
            }

            public void error(String code, String message, Object details) {
                events.add(code);
            }
        };
        this.plugin.streamHandler.startActivityRecognition(null, sink);
        // The stub client fails the request while the permission is missing, and the error reaches
        // the sink at once, with no looper idle.
        assertEquals(List.of("ACTIVITY_UPDATES_REQUEST_FAILED"), events);
        shadowOf(this.activity.getApplication()).grantPermissions(PERMISSION);
        this.plugin.streamHandler.startActivityRecognition(null, sink);
        PendingIntent updates = ((ActivityRecognitionManager) this.plugin.streamHandler.tertiary).pendingIntent;
        updates.send(this.activity, 0, new Intent().putExtra(ActivityClient.EXTRA_ACTIVITY_TYPE, "WALKING").putExtra(ActivityClient.EXTRA_CONFIDENCE, 83));
        // A send with no extras adds no event: after idling the list holds the earlier error plus
        // WALKING, so the detection sits at index 1.
        updates.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        JSONObject walking = new JSONObject(events.get(1));
        assertEquals("WALKING", walking.getString("type"));
        assertEquals(83, walking.getInt("confidence"));
        this.plugin.streamHandler.onCancel();
        assertThrows(PendingIntent.CanceledException.class, updates::send);
        Intent later = new Intent(this.activity, ActivityRecognitionIntentReceiver.class);
        // A broadcast straight to the receiver after cancel still adds nothing, so cancelling cuts
        // off the sink as well as the PendingIntent.
        this.activity.sendBroadcast(later.putExtra(ActivityClient.EXTRA_ACTIVITY_TYPE, "STILL").putExtra(ActivityClient.EXTRA_CONFIDENCE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
