/*
 * A Callable that submits its response through the response's own session wrapper and returns
 * Boolean true only if the session took it.
 */
package pipeline;

import java.util.concurrent.Callable;

public class CaptureSession implements Callable<Object> {
    private final CaptureResponse response;

    public CaptureSession(Object owner, CaptureResponse response, Object continuation) {
        this.response = response;
    }

    @Override
    public Object call() {
        return Boolean.valueOf(this.response.sessionWrapper.submit(this.response));
    }
}
