/*
 * Wraps camera metadata; the camera test builds zoom handlers from it.
 */
package pipeline;

import cameradata.CameraMetadata;

public class CameraProperties {
    public final CameraMetadata metadata;

    public CameraProperties(CameraMetadata metadata) {
        this.metadata = metadata;
    }
}
