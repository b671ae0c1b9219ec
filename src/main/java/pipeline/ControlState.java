/*
 * Stateless type passed into CaptureRequestBuilder's constructor alongside the control request
 * builder.
 */
package pipeline;

public class ControlState {
}
