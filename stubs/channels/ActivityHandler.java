// Stands in for the app engine's event-channel listen call.
package channels;

public interface ActivityHandler {
    void startActivityRecognition(Object arguments, EventSink events);
}
