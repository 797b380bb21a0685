/*
 * Runs tasks on workers that a concrete scheduler creates. scheduleDirect makes a fresh worker for
 * each call, wraps the task in a ScheduledRunnable and schedules it with no delay. That wrapper
 * both runs the task and is the handle returned to the caller. When the task finishes, or when the
 * caller disposes the handle, the worker is disposed, so a worker made this way serves a single
 * task.
 */
package reactive;

import java.util.concurrent.TimeUnit;

import disposables.Disposable;
import observable.ScheduledObservable;
import schedulers.ExecutorWorker;

public abstract class Scheduler {
    // Reads the clock drift tolerance property, given in minutes
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker createWorker();

    public Disposable scheduleDirect(ScheduledObservable.Task task, TimeUnit timeUnit) {
        Worker worker = createWorker();
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(task, worker);
        // The unit only qualifies the zero delay, so any unit gives the same immediate scheduling.
        worker.schedule(scheduledRunnable, 0L, timeUnit);
        return scheduledRunnable;
    }

    public Disposable scheduleDirectNow(ScheduledObservable.Task task) {
        return scheduleDirect(task, TimeUnit.NANOSECONDS);
    }

    public static abstract class Worker implements Disposable {
        public abstract Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit);

        public void scheduleNow(Runnable runnable) {
            schedule(runnable, 0L, TimeUnit.NANOSECONDS);
        }
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable delegate;
        /**
         * Set only while run executes; dispose compares it with the current thread to tell
         * disposal from inside the task apart from disposal by the caller.
         */
        public Thread runner;
        public final Worker worker;

        public ScheduledRunnable(ScheduledObservable.Task task, Worker worker) {
            this.delegate = task;
            this.worker = worker;
        }

        @Override // disposables.Disposable
        public final void dispose() {
            // Disposed from its own thread: an executor worker is shut down instead
            if (this.runner == Thread.currentThread() && (this.worker instanceof ExecutorWorker)) {
                ExecutorWorker executorWorker = (ExecutorWorker) this.worker;
                // The disposed flag makes a repeated dispose from the task's own thread do
                // nothing.
                if (!executorWorker.disposed) {
                    executorWorker.disposed = true;
                    executorWorker.executor.shutdown();
                    return;
                }
                return;
            }
            // Disposal from another thread, or of a worker that is not an ExecutorWorker, disposes
            // the whole worker.
            this.worker.dispose();
        }

        @Override // java.lang.Runnable
        public final void run() {
            this.runner = Thread.currentThread();
            try {
                this.delegate.run();
            } finally {
                // Disposing in finally releases the worker even when the task throws; runner is
                // cleared only afterwards so dispose still sees the running thread.
                dispose();
                this.runner = null;
            }
        }
    }
}
