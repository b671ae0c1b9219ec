// Stands in for the app engine's activity binding, which hands permission results to its listeners.
package embedding;

import android.app.Activity;
import binding.ActivityContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity; passes each permission result to all listeners in order, discarding their
 * replies.
 */
public class ActivityHolder implements ActivityContext {
    public final Activity activity;
    private final List<PermissionsResultListener> listeners = new ArrayList<>();

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public void addRequestPermissionsResultListener(PermissionsResultListener listener) {
        this.listeners.add(listener);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionsResultListener listener : this.listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
