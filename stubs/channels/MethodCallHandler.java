// Stands in for the app engine's method-channel handler.
package channels;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, ResultSink result);
}
