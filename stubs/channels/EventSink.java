// Stands in for the app engine's event-channel sink.
package channels;

public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
