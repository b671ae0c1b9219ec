// Stands in for the device activity service's client; whoever plays the device fires the PendingIntent.
package client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import api.ApiOptions;
import api.ApiSettings;
import support.PendingIntentTask;
import tasks.TaskResult;

public class ActivityClient {
    public static final Object API = new Object();
    public static final String EXTRA_ACTIVITY_TYPE = "activity_type";
    public static final String EXTRA_CONFIDENCE = "confidence";
    public final String attributionTag;
    private final Context context;

    /**
     * The api, options and settings arguments are ignored; the real client is built from them.
     */
    public ActivityClient(Context context, Object api, ApiOptions options, ApiSettings settings) {
        this.context = context;
        this.attributionTag = context.getAttributionTag();
    }

    public TaskResult requestUpdates(int methodKind, PendingIntentTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            return new TaskResult(null, new SecurityException("Activity recognition permission not granted"));
        }
        return new TaskResult(task, null);
    }
}
