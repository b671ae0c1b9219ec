// Stands in for the deferred result type of the language the code was compiled from.
package coroutines;

import java.util.concurrent.CompletableFuture;

public class CaptureResultFuture extends CompletableFuture<Boolean> {
}
