// Stands in for the app engine's event-channel cancel call.
package streams;

public interface StreamHandler {
    void onCancel();
}
