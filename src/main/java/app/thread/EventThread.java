/*
 * Runs posted tasks one at a time on a lazily started single worker thread, and shuts that worker
 * down once no posted task remains. pendingCount, executor and eventThread are shared static
 * state, changed under the class lock in post and in the task wrapper. The factory records each
 * new worker in eventThread, so dispatch can run a task inline when it is already on that thread.
 */
package app.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 串行执行任务的事件线程
 */
public final class EventThread extends Thread
{
    public static final Logger logger = Logger.getLogger(EventThread.class.getName());

    public static EventThread eventThread;
    public static ExecutorService executor;
    public static final EventThreadFactory threadFactory = new EventThreadFactory();
    public static int pendingCount = 0;

    public EventThread(Runnable target) {
        super(target);
    }

    public static void dispatch(Runnable runnable) {
        // Running the task inline avoids queueing it behind the current task, and leaves
        // pendingCount unchanged.
        if (Thread.currentThread() == eventThread) {
            runnable.run();
        }else {
            EventThread.post(runnable);
        }
    }

    public static void post(final Runnable runnable) {

        Executor exec;

        synchronized (EventThread.class) {
            // The count goes up under the same lock that hands out the executor, so it stays above
            // zero and no finishing task can shut this executor down before execute is called.
            pendingCount++;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(threadFactory);
            }
            exec = executor;
        }

        exec.execute(new Runnable()
        {
            @Override
            public final void run() {
                try
                {
                    runnable.run();
                }
                catch (Throwable t)
                {
                    logger.log(Level.SEVERE, "Task threw exception", t);
                    // The exception is rethrown after logging, and the finally still decrements
                    // the count, so a failing task does not keep the executor alive.
                    throw t;
                }
                finally
                {
                    synchronized (EventThread.class)
                    {
                        if (--pendingCount == 0)
                        {
                            executor.shutdown();
                            executor = null;
                            eventThread = null;
                        }
                    }
                }
            }
        });
    }

    private static final class EventThreadFactory implements ThreadFactory
    {
        @Override
        public final Thread newThread(Runnable runnable) {
            eventThread = new EventThread(runnable);
            eventThread.setName("EventThread");
            // Daemon status is copied from whichever thread asks the executor to create the
            // worker.
            eventThread.setDaemon(Thread.currentThread().isDaemon());
            return eventThread;
        }
    }
}
