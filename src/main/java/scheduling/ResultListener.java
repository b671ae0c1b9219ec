/*
 * Sends recognition results to the event sink as successes, and failures as errors named by the
 * ErrorCode constant, with its message and no details.
 */
package scheduling;

import channels.EventSink;
import errors.ErrorCode;

public class ResultListener {
    private final EventSink events;

    public ResultListener(int kind, EventSink events) {
        this.events = events;
    }

    public void onResult(String result) {
        this.events.success(result);
    }

    public void onError(ErrorCode errorCode) {
        this.events.error(errorCode.toString(), errorCode.message(), null);
    }
}
