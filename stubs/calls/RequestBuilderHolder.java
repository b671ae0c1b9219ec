// Stands in for the device activity service's call builder.
package calls;

import java.util.Objects;
import support.PendingIntentTask;

public class RequestBuilderHolder {
    public PendingIntentTask call;
    public int methodKey;

    public static RequestBuilderHolder create() {
        return new RequestBuilderHolder();
    }

    public PendingIntentTask build() {
        return Objects.requireNonNull(this.call);
    }
}
