/*
 * Sets up display monitoring once per process. start runs a background job that reads the current
 * displays from DisplayManager, records multi-display state into the shared DisplayInfoCollector,
 * and registers a DisplayChangeListener whose callbacks run on this class's own HandlerThread.
 * getInstance creates the singleton under a class lock. The constructor settles on an Application
 * context. The static getter and setter pairs give the anonymous Runnable access to the private
 * fields. finalize unregisters the listener and stops the thread.
 */
package app.device.display;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Display;

import com.lorradex.gn.WorkerThread;
import com.volcengine.mobsecBiz.matrix.pgla;

public final class DisplayMonitor {
    private static DisplayMonitor instance;

    private Context context;
    private DisplayManager displayManager;
    private DisplayChangeListener displayListener;
    private final HandlerThread handlerThread;
    private boolean started = false;

    private DisplayMonitor(Context context) {
        this.context = context.getApplicationContext();
        // getApplicationContext normally returns the Application. If it does not, the reflected
        // process Application is used, and the application context is kept when that lookup fails.
        if (!(this.context instanceof Application)) {
            // Fall back to the process Application obtained by reflection.
            Context application = DisplayMonitor.getApplication();
            if (application == null) {
                application = this.context;
            }

            this.context = application;
        }

        // Created here but only started inside start(). Its looper serves the display listener
        // callbacks.
        this.handlerThread = new HandlerThread((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
    }

    public static DisplayChangeListener getDisplayListener(DisplayMonitor monitor) {
        return monitor.displayListener;
    }

    /**
     * Invokes a static no-argument method on a class whose name comes from pgla.a. Any failure,
     * including a result that is not an Application, yields null.
     */
    private static Application getApplication() {
        Application application;
        try {
            application = (Application) Class.forName((String) pgla.a(0x1000001, 0, 0L, "", new byte[0])).getMethod((String) pgla.a(0x1000001, 0, 0L, "", new byte[0])).invoke(null);
        } catch (Throwable ignored) {
            application = null;
        }

        return application;
    }

    public static HandlerThread getHandlerThread(DisplayMonitor monitor) {
        return monitor.handlerThread;
    }

    public static DisplayManager getDisplayManager(DisplayMonitor monitor) {
        return monitor.displayManager;
    }

    public static Context getContext(DisplayMonitor monitor) {
        return monitor.context;
    }

    /**
     * Only the context of the first call is used; later arguments are ignored.
     */
    public static DisplayMonitor getInstance(Context context) {
        synchronized (DisplayMonitor.class) {
            if (DisplayMonitor.instance == null) {
                DisplayMonitor.instance = new DisplayMonitor(context);
            }

            return DisplayMonitor.instance;
        }
    }

    public static void setDisplayManager(DisplayMonitor monitor, DisplayManager displayManager) {
        monitor.displayManager = displayManager;
    }

    public static void setDisplayListener(DisplayMonitor monitor, DisplayChangeListener displayListener) {
        monitor.displayListener = displayListener;
    }

    @Override
    public final void finalize() throws Throwable {
        // The listener is unregistered before the thread quits, so the manager stops posting
        // callbacks to the looper that is about to end. quitSafely still lets messages already due
        // be handled.
        synchronized (this) {
            try {
                if (this.displayManager != null) {
                    if (this.displayListener != null) {
                        this.displayManager.unregisterDisplayListener(this.displayListener);
                    }

                }
            } catch (Throwable ignored) {
            }

            if (this.handlerThread != null) {
                try {
                    this.handlerThread.quitSafely();
                } catch (Throwable ignored) {
                }
            }
        }
        super.finalize();
    }

    public final synchronized void start() {
        if (this.started) {
            return;
        }

        // Set before the background work runs, so a failed setup is never retried. It also keeps
        // HandlerThread.start from being called twice.
        this.started = true;
        new WorkerThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (DisplayMonitor.getContext(DisplayMonitor.this) != null) {
                        DisplayMonitor.getHandlerThread(DisplayMonitor.this).start();
                        // getLooper blocks until the thread started just above has prepared its
                        // looper.
                        Handler handler = new Handler(DisplayMonitor.getHandlerThread(DisplayMonitor.this).getLooper());
                        DisplayMonitor.setDisplayManager(DisplayMonitor.this, (DisplayManager) DisplayMonitor.getContext(DisplayMonitor.this).getApplicationContext().getSystemService((String) pgla.a(0x1000001, 0, 0L, "", new byte[0])));
                        if (DisplayMonitor.getDisplayManager(DisplayMonitor.this) != null) {
                            Display[] displays = DisplayMonitor.getDisplayManager(DisplayMonitor.this).getDisplays();
                            int count = displays.length;
                            // The collector is only written when more than one display exists.
                            // With a single display, its count stays at the default of 1 and
                            // changed stays false.
                            if (count > 1) {
                                DisplayInfoCollector collector = DisplayInfoCollector.getInstance();
                                String models = DisplayInfoCollector.getDisplayModels(displays);
                                String details = DisplayInfoCollector.getDisplayDetails(displays);
                                collector.setDisplayCount(count);
                                collector.markChanged();
                                if (!TextUtils.isEmpty(models)) {
                                    collector.setDisplayModels(models);
                                }

                                if (!TextUtils.isEmpty(details)) {
                                    collector.setDisplayDetails(details);
                                }
                            }

                            // Registering with the handler makes display change callbacks arrive
                            // on handlerThread rather than on the thread that registered.
                            DisplayMonitor.setDisplayListener(DisplayMonitor.this, new DisplayChangeListener(DisplayMonitor.getDisplayManager(DisplayMonitor.this)));
                            DisplayMonitor.getDisplayManager(DisplayMonitor.this).registerDisplayListener(DisplayMonitor.getDisplayListener(DisplayMonitor.this), handler);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }, "").start();
    }
}
