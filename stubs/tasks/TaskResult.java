// Stands in for the device activity service's finished task.
package tasks;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class TaskResult {
    private final Object result;
    private final Exception exception;

    public TaskResult(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public TaskResult addOnSuccessListener(Executor executor, Consumer<Object> listener) {
        if (this.exception == null) {
            executor.execute(() -> listener.accept(this.result));
        }
        return this;
    }

    public TaskResult addOnFailureListener(Consumer<Exception> listener) {
        if (this.exception != null) {
            // Called on the calling thread; the service's tasks use the main thread.
            listener.accept(this.exception);
        }
        return this;
    }
}
