/*
 * Passes recognition results to the stream: registered on the file the broadcast receiver writes,
 * it forwards each new ACTIVITY_DATA string to handler, and cancel undoes all of this.
 */
package recognition;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import client.ActivityClient;
import scheduling.ResultListener;

public class ActivityRecognitionManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ActivityClient client;
    public ResultListener handler;
    public PendingIntent pendingIntent;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (!"ACTIVITY_DATA".equals(key)) {
            return;
        }
        String data = preferences.getString(key, null);
        // A removed key reads as null and is not forwarded.
        if (data != null) {
            this.handler.onResult(data);
        }
    }

    public void cancel(Context context) {
        context.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_RECOGNITION_RESULT", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        // After cancel every field is null, so a second call throws on pendingIntent.
        this.pendingIntent.cancel();
        this.client = null;
        this.handler = null;
        this.pendingIntent = null;
    }
}
