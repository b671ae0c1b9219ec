/*
 * Parameters persist between calls: apply merges new values in and submit removes keys. Each then
 * sends a snapshot of the whole map and returns a future already completed with the handler's
 * answer.
 */
package pipeline;

import android.hardware.camera2.CaptureRequest;
import cameraconfig.RequestContext;
import coroutines.CaptureResultFuture;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import requests.RequestHandler;

/** The camera's current request parameters; every change is handed to the handler as a new request. */
public class RequestControl {
    public final Map<CaptureRequest.Key<?>, Object> parameters = new HashMap<>();
    private final RequestHandler handler;

    public RequestControl(RequestHandler handler) {
        this.handler = handler;
    }

    public static CaptureResultFuture apply(RequestControl requestControl, Map values) {
        // New values overwrite existing keys, so a second zoom replaces the first crop in later
        // requests.
        requestControl.parameters.putAll(values);
        return requestControl.send();
    }

    public CaptureResultFuture submit(List keys, RequestPriority priority) {
        this.parameters.keySet().removeAll(keys);
        return send();
    }

    private CaptureResultFuture send() {
        CaptureResultFuture future = new CaptureResultFuture();
        // Copying the map means later changes here never alter a request that has already been
        // handed over.
        future.complete(this.handler.handleRequest(new RequestContext(new HashMap<>(this.parameters))));
        return future;
    }
}
