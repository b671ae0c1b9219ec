/*
 * Submits responses to the camera session when there is one; with a null session it reports false
 * and calls nothing.
 */
package session;

import cameraconfig.CameraSession;
import pipeline.CaptureResponse;

public class SessionWrapper {
    private final CameraSession session;

    public SessionWrapper(CameraSession session) {
        this.session = session;
    }

    public boolean submit(CaptureResponse response) {
        return this.session != null && this.session.submit(response);
    }
}
