/*
 * Describes one capture request ready for a session: camera id, template, whether it repeats, its
 * parameters, and the wrapper that submits it.
 */
package pipeline;

import java.util.Map;
import session.SessionWrapper;

public class CaptureResponse {
    public final String cameraId;
    public final int template;
    public final boolean repeating;
    public final Map parameters;
    public final SessionWrapper sessionWrapper;

    public CaptureResponse(String cameraId, int template, boolean repeating, Map parameters, SessionWrapper sessionWrapper) {
        this.cameraId = cameraId;
        this.template = template;
        this.repeating = repeating;
        this.parameters = parameters;
        this.sessionWrapper = sessionWrapper;
    }
}
