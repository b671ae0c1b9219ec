// Stands in for the blocking coroutine runner of the language the code was compiled from.
package coroutines;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public final class BlockingRunner {
    public static <T> T runBlocking(Executor executor, Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        executor.execute(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            // An interrupt becomes IllegalStateException; kotlinx runBlocking throws
            // InterruptedException instead.
            throw new IllegalStateException(e);
        }
    }
}
