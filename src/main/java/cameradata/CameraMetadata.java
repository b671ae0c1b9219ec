/*
 * Marker type for camera metadata, implemented by MetadataReader over CameraCharacteristics.
 */
package cameradata;

public interface CameraMetadata {
}
