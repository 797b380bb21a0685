/*
 * Keeps weak references to app-state listeners and passes visible and hidden events on to them,
 * while itself also being an AppStateListener. addListener and removeListener maintain the map
 * keyed by each listener's hashCode. notifyVisible and notifyHidden walk a snapshot of that map,
 * call each live listener and drop entries whose referent is gone. registerWithSdk hands the
 * handler an HttpUtil callback whose onVisible and onHidden call this registry's notify methods,
 * so those events reach the listeners still registered.
 */
package com.lorradex.appstate;

import android.util.SparseArray;

import com.lorradex.builder.ValueSetBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

public class ListenerRegistry implements AppStateMonitor.AppStateListener {

    /**
     * Keyed by listener.hashCode(), so two listeners with equal hash codes share one slot and the
     * later add replaces the earlier. Values are weak, so being stored here does not keep a
     * listener reachable, and a cleared entry stays until the next notify pass removes it.
     */
    public final Map<Integer, WeakReference<AppStateMonitor.AppStateListener>> listeners = new HashMap<>();

    /**
     * Empty: start events are not passed on to registered listeners.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void notifyVisible() {
        Iterator<Map.Entry<Integer, WeakReference<AppStateMonitor.AppStateListener>>> it = new HashMap<>(listeners).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, WeakReference<AppStateMonitor.AppStateListener>> entry = it.next();
            WeakReference<AppStateMonitor.AppStateListener> weakRef = entry.getValue();
            if (weakRef != null) {
                AppStateMonitor.AppStateListener listener = weakRef.get();
                if (listener != null) {
                    // The loop walks a copy of the map, so a listener may add or remove listeners
                    // during this call.
                    listener.notifyVisible();
                    continue;
                }
            }
            // This is reached for a null reference or a collected listener. Only the same stale
            // entry is removed from the map.
            listeners.remove(entry.getKey(), weakRef);
        }
    }

    /**
     * Removes whatever entry is stored under listener.hashCode(), whichever listener it holds; a
     * null listener is ignored.
     */
    public void removeListener(final AppStateMonitor.AppStateListener listener) {
        if (listener == null) {
            return;
        } else {
            listeners.remove(listener.hashCode());
        }
    }

    /**
     * Empty: stop events are not passed on to registered listeners.
     */
    @Override
    public void onStop() {

    }

    @Override
    public void notifyHidden() {
        // Same snapshot-and-prune walk as notifyVisible, but calls notifyHidden on each live
        // listener.
        Iterator<Map.Entry<Integer, WeakReference<AppStateMonitor.AppStateListener>>> it = new HashMap<>(listeners).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, WeakReference<AppStateMonitor.AppStateListener>> entry = it.next();
            WeakReference<AppStateMonitor.AppStateListener> weakRef = entry.getValue();
            if (weakRef != null) {
                AppStateMonitor.AppStateListener listener = weakRef.get();
                if (listener != null) {
                    listener.notifyHidden();
                    continue;
                }
            }
            listeners.remove(entry.getKey(), weakRef);
        }
    }

    /**
     * A null listener is ignored; otherwise the listener is wrapped in a new WeakReference and
     * stored under its hashCode, replacing any entry already there.
     */
    public void addListener(final AppStateMonitor.AppStateListener listener) {
        if (listener == null) {
            return;
        } else {
            listeners.put(listener.hashCode(), new WeakReference<>(listener));
        }
    }

    public void registerWithSdk(Function<SparseArray<Object>, Object> function) {
        // With no handler there is nothing to register with, so the call does nothing.
        if (function == null) {
            return;
        }
        // Anonymous bridge whose two callbacks call back into this registry, so an event reaching
        // it is passed on to every listener still in the map.
        final HttpUtil listener = new HttpUtil() {
            @Override
            public void onHidden() {
                ListenerRegistry.this.notifyHidden();
            }

            @Override
            public void onVisible() {
                ListenerRegistry.this.notifyVisible();
            }
        };
        // hand the forwarding callback to the handler under id 9
        function.apply(ValueSetBuilder.create().setId(9).setType(Boolean.class).put(0, listener).build());
    }
}
