/*
 * Stateless type passed into CaptureRequestBuilder's constructor.
 */
package state;

public class ZoomState {
}
