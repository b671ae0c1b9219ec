/*
 * Runs the activity-recognition plug-in end to end under Robolectric and prints each reply instead
 * of asserting it. The plug-in is attached to the engine and then to an activity holder, and the
 * permission request is completed by granting it on the shadow application and pushing a result
 * through the holder. Recognition is then started with a printing sink, and the plug-in's
 * PendingIntent is fired with activity extras until the stream is cancelled.
 */
package app.activityrecognition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import channels.EventSink;
import channels.MethodCall;
import client.ActivityClient;
import embedding.ActivityHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import recognition.ActivityRecognitionManager;
import results.ResultSinkImpl;

/** The example: plays the app engine and the device around the plug-in and prints every reply. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private static final String PERMISSION = "android.permission.ACTIVITY_RECOGNITION";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder binding = new ActivityHolder(activity);
        ActivityRecognitionPlugin plugin = new ActivityRecognitionPlugin();
        plugin.onAttachedToEngine(activity.getApplicationContext());
        // Activity attach must follow engine attach; before it, checkPermission replies with the
        // ACTIVITY_NOT_ATTACHED error, as PluginTest shows.
        plugin.onAttachedToActivity(binding);
        call(plugin, "checkPermission");
        // Kept in its own sink because the reply is only set once the permission result below is
        // pushed through the holder.
        ResultSinkImpl request = new ResultSinkImpl();
        plugin.methodCallHandler.onMethodCall(new MethodCall("requestPermission"), request);
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // Code 100 is the one the plug-in answers; PluginTest shows that a result under code 1
        // leaves the reply unset.
        binding.onRequestPermissionsResult(100, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        print("requestPermission", request);
        call(plugin, "unknownMethod");
        plugin.streamHandler.startActivityRecognition(null, new EventSink() {
            public void success(Object event) {
                System.out.println("event: " + event);
            }

            public void error(String code, String message, Object details) {
                System.out.println("event error: " + code + " " + message);
            }
        });
        // Firing this PendingIntent plays the device reporting a detection, and the sink prints
        // what the plug-in makes of it.
        PendingIntent updates = ((ActivityRecognitionManager) plugin.streamHandler.tertiary).pendingIntent;
        detect(activity, updates, "WALKING", 83);
        detect(activity, updates, "STILL", 61);
        plugin.streamHandler.onCancel();
        try {
            // After onCancel this send throws CanceledException, which ends the run.
            detect(activity, updates, "RUNNING", 90);
        } catch (PendingIntent.CanceledException e) {
            System.out.println("cancelled: no more updates");
        }
    }

    private static void call(ActivityRecognitionPlugin plugin, String method) {
        ResultSinkImpl result = new ResultSinkImpl();
        plugin.methodCallHandler.onMethodCall(new MethodCall(method), result);
        print(method, result);
    }

    private static void print(String method, ResultSinkImpl result) {
        // notImplemented is checked before the error code and the reply comes last, so
        // unknownMethod prints "unknownMethod: not implemented".
        System.out.println(method + ": " + (result.notImplemented ? "not implemented" : result.errorCode != null ? result.errorCode + " " + result.errorMessage : result.reply));
    }

    private static void detect(Activity activity, PendingIntent updates, String type, int confidence) throws Exception {
        updates.send(activity, 0, new Intent().putExtra(ActivityClient.EXTRA_ACTIVITY_TYPE, type).putExtra(ActivityClient.EXTRA_CONFIDENCE, confidence));
        // Idling the main looper delivers the broadcast, so each event is printed before the next
        // detection is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
