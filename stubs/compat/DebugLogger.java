// Stands in for the camera library's debug-logging switch.
package compat;

import android.util.Log;

public final class DebugLogger {
    public static boolean isLoggable() {
        return Log.isLoggable("CXCP", Log.WARN);
    }
}
