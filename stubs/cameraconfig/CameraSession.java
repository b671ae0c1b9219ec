// Stands in for the open camera device's capture session: it records each request and accepts it.
package cameraconfig;

import java.util.ArrayList;
import java.util.List;
import pipeline.CaptureResponse;

public class CameraSession {
    public final List<CaptureResponse> requests = new ArrayList<>();

    public boolean submit(CaptureResponse response) {
        this.requests.add(response);
        return true;
    }
}
