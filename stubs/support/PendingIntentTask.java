// Stands in for the device activity service's request call.
package support;

import android.app.PendingIntent;
import location.LocationRequestConfig;

public class PendingIntentTask {
    public final LocationRequestConfig request;
    public final PendingIntent pendingIntent;

    public PendingIntentTask(LocationRequestConfig request, PendingIntent pendingIntent, int methodId, boolean autoResolve) {
        this.request = request;
        this.pendingIntent = pendingIntent;
    }
}
