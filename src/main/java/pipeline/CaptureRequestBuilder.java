/*
 * Builds a CaptureResponse from a request context for the stored camera id and template, marked
 * repeating or not and bound to the session wrapper that will submit it.
 */
package pipeline;

import cameraconfig.RequestContext;
import cameradata.CameraMetadata;
import graph.SessionProvider;
import identifiers.RequestBuilder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import session.SessionWrapper;
import state.ZoomState;

public class CaptureRequestBuilder {
    private final RequestBuilder requestBuilder;
    private final SessionWrapper sessionWrapper;

    public CaptureRequestBuilder(ControlState controlState, ControlRequestBuilder controlRequestBuilder, RequestBuilder requestBuilder, SessionProvider sessionProvider, ZoomState zoomState, SessionWrapper sessionWrapper, CameraMetadata metadata, Object listener, Object tag) {
        this.requestBuilder = requestBuilder;
        this.sessionWrapper = sessionWrapper;
    }

    public CaptureResponse build(int attempt, RequestContext requestContext, boolean repeating, Object listener, Object tag, Map extraParameters, Map extraOptions) {
        // Later maps win on shared keys: CONTROL_MODE 1 in the context and 2 in extraOptions gives
        // 2. The copy leaves the caller's map unchanged, and a null extra map makes putAll throw.
        Map parameters = new HashMap(requestContext.parameters);
        parameters.putAll(extraParameters);
        parameters.putAll(extraOptions);
        return new CaptureResponse(this.requestBuilder.cameraId, this.requestBuilder.template, repeating, Collections.unmodifiableMap(parameters), this.sessionWrapper);
    }
}
