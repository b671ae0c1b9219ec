// Stands in for the background dispatcher of the language the code was compiled from.
package dispatch;

import java.util.concurrent.Executor;

public final class BlockingDispatchers {
    /**
     * Starts a new thread per task; Kotlin's dispatchers reuse pooled threads.
     */
    public static final Executor INSTANCE = task -> new Thread(task).start();
}
