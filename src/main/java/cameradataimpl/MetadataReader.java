/*
 * Serves one camera's characteristics under its id, handing each key lookup to
 * CameraCharacteristics. That lookup yields null for any key the camera does not report.
 */
package cameradataimpl;

import android.hardware.camera2.CameraCharacteristics;
import cameradata.CameraMetadata;

public class MetadataReader implements CameraMetadata {
    public final String cameraId;
    private final CameraCharacteristics characteristics;

    public MetadataReader(String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return this.characteristics.get(key);
    }
}
