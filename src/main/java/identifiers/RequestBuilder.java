/*
 * Holds the camera id and template that CaptureRequestBuilder copies into every CaptureResponse.
 */
package identifiers;

public class RequestBuilder {
    public final String cameraId;
    public final int template;

    public RequestBuilder(String cameraId, int template) {
        this.cameraId = cameraId;
        this.template = template;
    }
}
