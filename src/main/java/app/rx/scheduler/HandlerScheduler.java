/*
 * Runs tasks on an Android Handler's thread by posting Messages whose callback is a
 * ScheduledRunnable. scheduleDirect queues a single task with no delay. createWorker returns a
 * HandlerWorker that posts delayed tasks, each tagged with the worker, so one dispose call drops
 * all of that worker's pending tasks. ScheduledRunnable wraps each task, sends any exception it
 * throws to ErrorHandler, and doubles as the Disposable that removes the task from the queue.
 */
package app.rx.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import scheduler.Scheduler;

import disposable.Disposable;

import disposablehelper.EmptyDisposable;

import operators.SubscribeOnObservable;

import plugins.ErrorHandler;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    public final boolean async;
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.async = false;
    }

    @Override
    public final Worker createWorker() {
        return new HandlerWorker(this.handler, this.async);
    }

    @SuppressLint({"NewApi"})
    @Override
    public final Disposable scheduleDirect(SubscribeOnObservable.SubscribeTask run, TimeUnit timeUnit) {
        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, run);
        Message message = Message.obtain(this.handler, scheduledRunnable);
        if (this.async) {
            message.setAsynchronous(true);
        }
        // The delay is fixed at 0, so the task runs as soon as the handler's Looper reaches the
        // message.
        this.handler.sendMessageDelayed(message, timeUnit.toMillis(0));
        // Disposing the returned runnable removes its pending message by callback identity.
        return scheduledRunnable;
    }

    public static final class HandlerWorker extends Worker {
        public final boolean async;
        /**
         * Volatile, so a dispose() call on another thread is seen by schedule() without locking.
         */
        public volatile boolean disposed;
        public final Handler handler;

        public HandlerWorker(Handler handler, boolean z) {
            this.handler = handler;
            this.async = z;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            // Removes every pending message whose obj is this worker; this is why schedule tags
            // each message it posts.
            this.handler.removeCallbacksAndMessages(this);
        }

        @SuppressLint({"NewApi"})
        @Override
        public final Disposable schedule(Runnable run, long j, TimeUnit timeUnit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            } else if (timeUnit == null) {
                throw new NullPointerException("unit == null");
            } else if (this.disposed) {
                // Once the worker is disposed, new tasks are dropped without being posted.
                return EmptyDisposable.INSTANCE;
            } else {
                ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, run);
                Message obtain = Message.obtain(this.handler, scheduledRunnable);
                // Tags the message with this worker so dispose() can remove all of its messages
                obtain.obj = this;
                if (this.async) {
                    obtain.setAsynchronous(true);
                }
                // The delay is converted to milliseconds, so j = 2 with SECONDS posts the message
                // 2000 ms ahead.
                this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(j));
                // Checks disposed again after posting. If dispose ran between the first check and
                // sendMessageDelayed, its removal may have missed this message, so the message is
                // removed here instead.
                if (!this.disposed) {
                    return scheduledRunnable;
                }
                this.handler.removeCallbacks(scheduledRunnable);
                return EmptyDisposable.INSTANCE;
            }
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public final void dispose() {
            this.handler.removeCallbacks(this);
        }

        @Override
        public final void run() {
            try {
                this.runnable.run();
            } catch (Throwable th) {
                // Exceptions from the task go to the global error handler instead of propagating
                // into the Looper.
                ErrorHandler.onError(th);
            }
        }
    }
}
