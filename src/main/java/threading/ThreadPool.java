package threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that background work of the managers runs on.
 */
public final class ThreadPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
