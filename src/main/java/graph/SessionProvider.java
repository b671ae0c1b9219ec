/*
 * Supplies the camera session, which may be null; requests then report false.
 */
package graph;

import cameraconfig.CameraSession;

public class SessionProvider {
    private final CameraSession session;

    public SessionProvider(CameraSession session) {
        this.session = session;
    }

    public CameraSession getSession() {
        return this.session;
    }
}
