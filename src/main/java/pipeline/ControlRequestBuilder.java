/*
 * Stateless type passed into CaptureRequestBuilder's constructor; it holds no fields.
 */
package pipeline;

public class ControlRequestBuilder {
}
