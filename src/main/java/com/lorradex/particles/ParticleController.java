/*
 * Runs one engine's physics on a single background Handler thread shared by all controllers,
 * reposting the frame task every 16 ms while running. Each frame steps the engine, copies its
 * state into current and swaps current with back under the lock. The render side calls swapBuffers
 * to exchange back with spare, so three buffers rotate between writer and reader. setSize only
 * stores the viewport, which the next frame passes to the engine.
 */
package com.lorradex.particles;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * 粒子控制器：物理在后台线程约每 16ms 计算一次，渲染线程交换双缓冲。
 * 线程数恒定 1（所有粒子系统共享同一物理线程）。
 */
public final class ParticleController {
    public final ParticleEngine engine;
    public ParticleBuffer current = new ParticleBuffer();
    public ParticleBuffer back = new ParticleBuffer();
    public ParticleBuffer spare = new ParticleBuffer();
    public final Object lock = new Object();
    public volatile boolean running;
    public volatile int width;
    public volatile int height;
    public long lastFrameTime;

    public static HandlerThread handlerThread;
    public static Handler handler;

    public final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = SystemClock.uptimeMillis();
            // The first frame after start uses a fixed 16 ms step because start zeroes
            // lastFrameTime; later frames use the elapsed uptime.
            float dt = lastFrameTime == 0 ? 0.016f
                    : (now - lastFrameTime) / 1000f;
            // Caps the step at about 1/30 s. A 100 ms stall advances physics by only about 33 ms
            // instead of throwing particles far ahead.
            if (dt > 0.033333335f) dt = 0.033333335f;
            lastFrameTime = now;

            engine.setViewport(width, height);
            engine.update(dt);
            // current is filled outside the lock; swapBuffers only exchanges back and spare, never
            // current.
            engine.copyTo(current);

            synchronized (lock) {
                ParticleBuffer swap = back;
                back = current;
                current = swap;
            }

            synchronized (lock) {
                // Reposts only while still running. Removing pending copies first keeps at most
                // one frame queued.
                if (running) {
                    getHandler().removeCallbacks(this);
                    getHandler().postDelayed(this, 16L);
                }
            }
        }
    };

    public ParticleController(EmitterConfig config) {
        this.engine = new ParticleEngine(config);
    }

    public EmitterConfig getConfig() {
        return engine.getConfig();
    }

    public EmitterConfig.ParticleSpec[] getEmitters() {
        return engine.getEmitters();
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public void start() {
        if (running) return;
        running = true;
        // Zeroing the timestamp makes the next frame use the fixed first step instead of the whole
        // time since the last stop.
        lastFrameTime = 0L;
        synchronized (lock) {
            getHandler().removeCallbacks(frameTask);
            getHandler().post(frameTask);
        }
    }

    public void stop() {
        running = false;
        getHandler().removeCallbacks(frameTask);
    }

    /**
     * Returns the most recently published frame and parks the caller's previous buffer as back.
     * Once the caller calls again, that older buffer can be swapped into current and overwritten,
     * so it must not be read after that.
     */
    public ParticleBuffer swapBuffers() {
        synchronized (lock) {
            ParticleBuffer r = back;
            back = spare;
            spare = r;
            return r;
        }
    }

    /**
     * Lazily starts the shared background-priority thread on first use; being static synchronized,
     * concurrent controllers create it only once.
     */
    private static synchronized Handler getHandler() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ugen-particle-physics", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * Stops the loop and drops all three buffers so old snapshots are not drawn; the engine's
     * particles are kept.
     */
    public void reset() {
        stop();
        synchronized (lock) {
            current = new ParticleBuffer();
            back = new ParticleBuffer();
            spare = new ParticleBuffer();
        }
    }
}
