/*
 * Completes one activity-recognition permission request: it classifies the result, saves it in
 * preferences under the permission's name, reports it to the pending callback, then drops the
 * request.
 */
package permissionmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import callbacks.PermissionCallback;
import embedding.ActivityHolder;
import permissions.ActivityPermission;

public class PermissionManager implements ActivityHolder.PermissionsResultListener {
    public Activity primary;
    public PermissionCallback secondary;

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false leaves results for other request codes, or with no request pending, to
        // other listeners.
        if (requestCode != 100 || this.secondary == null) {
            return false;
        }
        ActivityPermission permission = ActivityPermission.GRANTED;
        // Only the first result counts, and an empty array, as with an interrupted request, is
        // treated as not granted.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            permission = this.primary.shouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION) ? ActivityPermission.DENIED : ActivityPermission.PERMANENTLY_DENIED;
        }
        this.primary.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_PERMISSION_STATUS", Context.MODE_PRIVATE).edit().putString(Manifest.permission.ACTIVITY_RECOGNITION, permission.toString()).commit();
        this.secondary.onResult(permission);
        // Clearing both fields makes later results ignored until a new request sets them; primary
        // must be set whenever secondary is.
        this.primary = null;
        this.secondary = null;
        return true;
    }
}
