// Stands in for the app engine's method-channel reply.
package channels;

/**
 * Empty here; the engine's reply type declares success, error and notImplemented.
 */
public interface ResultSink {
}
