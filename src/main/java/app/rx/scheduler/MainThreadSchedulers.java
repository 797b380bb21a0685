/*
 * Supplies a single HandlerScheduler bound to the main Looper. The nested holder class builds it,
 * and MainThreadSchedulers reads it once during its own class initialization.
 */
package app.rx.scheduler;

import android.os.Handler;
import android.os.Looper;

import exceptions.ExceptionHelper;

public final class MainThreadSchedulers {
    public static final HandlerScheduler SCHEDULER;

    static {
        HandlerScheduler scheduler;
        try {
            scheduler = MainThreadHolder.MAIN_THREAD;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // Any failure, including a null scheduler, is rethrown through ExceptionHelper, so the
            // initialization of MainThreadSchedulers fails.
            throw ExceptionHelper.propagate(e);
        }
        SCHEDULER = scheduler;
    }

    public static final class MainThreadHolder {
        public static final HandlerScheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
