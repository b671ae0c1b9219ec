/*
 * Logs a fixed debug message each time it is invoked, whatever result it receives.
 */
package coroutines;

import android.util.Log;

public class SuccessAction {
    public SuccessAction(int kind) {
    }

    public void invoke(Object result) {
        Log.d("ActivityRecognition", "Activity recognition updates requested");
    }
}
