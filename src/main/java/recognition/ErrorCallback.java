/*
 * Reports a failed activity-update request to the manager's listener as
 * ACTIVITY_UPDATES_REQUEST_FAILED, whatever exception arrived; the listener must still be set.
 */
package recognition;

import errors.ErrorCode;
import java.util.function.Consumer;

public class ErrorCallback implements Consumer<Exception> {
    private final ActivityRecognitionManager manager;

    public ErrorCallback(ActivityRecognitionManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public void accept(Exception exception) {
        this.manager.handler.onError(ErrorCode.ACTIVITY_UPDATES_REQUEST_FAILED);
    }
}
