// Stands in for the app engine's method-channel call.
package channels;

public class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
