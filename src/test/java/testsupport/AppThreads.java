package testsupport;

import java.util.Map;

/**
 * Waits for the app's own background threads (server posts and the like) that a test started,
 * so that none of them outlives the test's sandbox: the app's crash handler would end the JVM on
 * what such a thread throws after the sandbox is gone.
 */
public final class AppThreads {

    /**
     * Joins the live threads that are of one of the classes (or a class nested in it, such as an
     * anonymous thread) or are running its code.
     */
    public static void await(Class<?>... types) throws InterruptedException {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (thread == Thread.currentThread()) {
                continue;
            }
            for (Class<?> type : types) {
                if (belongs(thread.getClass().getName(), type) || runs(entry.getValue(), type)) {
                    thread.join(10000);
                    break;
                }
            }
        }
    }

    private static boolean belongs(String className, Class<?> type) {
        return className.equals(type.getName()) || className.startsWith(type.getName() + "$");
    }

    private static boolean runs(StackTraceElement[] stack, Class<?> type) {
        for (StackTraceElement frame : stack) {
            if (belongs(frame.getClassName(), type)) {
                return true;
            }
        }
        return false;
    }
}
