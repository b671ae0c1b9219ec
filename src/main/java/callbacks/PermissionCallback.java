/*
 * Passes a permission outcome to the result sink as the enum constant's name, such as GRANTED.
 */
package callbacks;

import permissions.ActivityPermission;
import results.ResultSinkImpl;

public class PermissionCallback {
    private final ResultSinkImpl result;

    public PermissionCallback(ResultSinkImpl result) {
        this.result = result;
    }

    public void onResult(ActivityPermission permission) {
        this.result.success(permission.toString());
    }
}
