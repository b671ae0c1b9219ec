/*
 * Zoom ratio limits; the tests expect a minimum of 1 and a maximum given by the camera.
 */
package zoom;

public interface ZoomRatioSource {
    float getMaxZoomRatio();

    float getMinZoomRatio();
}
