/*
 * Checks the zoom and capture path on Robolectric using a fake camera whose active array is 4000
 * by 3000. Zoom limits come from its maximum digital zoom. A zoom ratio becomes a centered crop
 * region that travels through RequestControl to the session. A capture request reaches the session
 * only when a session exists.
 */
package app.activityrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import cameraconfig.CameraSession;
import cameraconfig.RequestContext;
import cameradataimpl.MetadataReader;
import graph.SessionProvider;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import pipeline.CameraProperties;
import pipeline.CaptureResponse;
import pipeline.RequestControl;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The active sensor area that every crop is measured against; ratio 1 keeps all of it.
     */
    private static final Rect FULL = new Rect(0, 0, 4000, 3000);

    private static MetadataReader camera(Float maxZoom) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, FULL);
        // A null maxZoom leaves the key unset, so the camera reports no value for it.
        if (maxZoom != null) {
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom);
        }
        return new MetadataReader("0", characteristics);
    }

    private static float maxZoom(Float value) {
        return new ZoomAndActivityHandler(new CameraProperties(camera(value))).getMaxZoomRatio();
    }

    @Test
    public void zoomRangeIsOneToMaxDigitalZoom() {
        assertEquals(4f, maxZoom(4f), 0);
        // A missing maximum and a maximum of 0 both fall back to 1, the same as the minimum.
        assertEquals(1f, maxZoom(null), 0);
        assertEquals(1f, maxZoom(0f), 0);
        assertEquals(1f, new ZoomAndActivityHandler(new CameraProperties(camera(4f))).getMinZoomRatio(), 0);
    }

    @Test
    public void zoomReachesCameraAsCropRegion() {
        CameraSession session = new CameraSession();
        MetadataReader metadata = camera(4f);
        // This handler answers RequestControl's requests, so every zoom change ends as a
        // CaptureResponse recorded by the session.
        RequestControl control = new RequestControl(new ZoomAndActivityHandler(metadata, null, new SessionProvider(session), 3));
        ZoomAndActivityHandler zoom = new ZoomAndActivityHandler(new CameraProperties(metadata));
        assertEquals(FULL, zoom.getCropRect());
        assertTrue(zoom.applyZoomRatio(2f, control).join());
        // Ratio 2 halves each side and centers the result. Width 4000 / 2 = 2000 starts at (4000 −
        // 2000) / 2 = 1000. Height 3000 / 2 = 1500 starts at (3000 − 1500) / 2 = 750.
        Rect crop = new Rect(1000, 750, 3000, 2250);
        assertEquals(crop, zoom.getCropRect());
        assertEquals(crop, session.requests.get(0).parameters.get(CaptureRequest.SCALER_CROP_REGION));
        // A ratio of 0 is expected to send the full area instead of failing.
        zoom.applyZoomRatio(0f, control);
        assertEquals(FULL, session.requests.get(1).parameters.get(CaptureRequest.SCALER_CROP_REGION));
        // A crop region request is expected to drop the crop key, so the third request carries
        // none.
        zoom.createCropRegionRequest(control);
        assertFalse(session.requests.get(2).parameters.containsKey(CaptureRequest.SCALER_CROP_REGION));
    }

    @Test
    public void captureRequestGoesToOpenSessionOnly() {
        CameraSession session = new CameraSession();
        RequestContext request = new RequestContext(Map.of(CaptureRequest.CONTROL_MODE, 1));
        // True means the session recorded a response built from the preview template, repeating,
        // with the request's parameters unchanged.
        assertTrue(new ZoomAndActivityHandler(camera(4f), null, new SessionProvider(session), 3).handleRequest(request));
        CaptureResponse response = session.requests.get(0);
        assertEquals("0", response.cameraId);
        assertEquals(CameraDevice.TEMPLATE_PREVIEW, response.template);
        assertTrue(response.repeating);
        assertEquals(request.parameters, response.parameters);
        // With no session, the same request is refused with false.
        assertFalse(new ZoomAndActivityHandler(camera(4f), null, new SessionProvider(null), 3).handleRequest(request));
    }
}
