/*
 * Zoom by crop region: reports the current crop rectangle and builds crop or zoom-ratio requests
 * through a RequestControl, each returning a future.
 */
package crop;

import android.graphics.Rect;
import coroutines.CaptureResultFuture;
import pipeline.RequestControl;

public interface CropRegionSource {
    Rect getCropRect();

    CaptureResultFuture createCropRegionRequest(RequestControl requestControl);

    CaptureResultFuture applyZoomRatio(float zoomRatio, RequestControl requestControl);
}
