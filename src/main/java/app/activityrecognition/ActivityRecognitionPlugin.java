/*
 * Engine attachment must run first: it fills methodCallHandler, whose PermissionManager is later
 * cast back out and registered with the activity binding. That way permission results reach the
 * same manager the method handler holds. The stream handler gets the context and an
 * ActivityRecognitionManager.
 */
package app.activityrecognition;

import android.content.Context;
import embedding.ActivityHolder;
import permissionmanager.PermissionManager;
import recognition.ActivityRecognitionManager;

/** The class the app engine calls: it makes the method and stream handlers and binds the activity. */
public class ActivityRecognitionPlugin {
    public ZoomAndActivityHandler methodCallHandler;
    public ZoomAndActivityHandler streamHandler;

    public void onAttachedToEngine(Context context) {
        this.methodCallHandler = new ZoomAndActivityHandler();
        this.methodCallHandler.secondary = new PermissionManager();
        this.streamHandler = new ZoomAndActivityHandler(context);
        this.streamHandler.tertiary = new ActivityRecognitionManager();
    }

    public void onAttachedToActivity(ActivityHolder binding) {
        this.methodCallHandler.tertiary = binding;
        // The cast holds only because onAttachedToEngine stored a PermissionManager in this field.
        binding.addRequestPermissionsResultListener((PermissionManager) this.methodCallHandler.secondary);
    }
}
