// Stands in for the device activity service's same-thread executor.
package tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor {
    public static final Executor INSTANCE = Runnable::run;
}
