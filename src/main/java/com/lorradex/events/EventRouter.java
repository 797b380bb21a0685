/*
 * Routes an event, given as an int type plus a SparseArray of data, to at most one of three
 * targets: a listener, an interceptor or a wrapping callback. dispatch reads a boolean flag from
 * the data and, depending on interceptFirst, tries either the listener or the interceptor. If that
 * handler does not claim the event, the callback receives the data repackaged through
 * ParamsBuilder. listener and interceptor are mutable public fields set after construction, so
 * dispatch uses whichever was set last.
 */
package com.lorradex.events;

import android.util.SparseArray;

import com.lorradex.annotations.Metadata;
import com.lorradex.params.ParamsBuilder;
import com.lorradex.values.ParamsReader;

import java.util.function.Function;

@Metadata(data = {0, 1, 1753, 57})
public class EventRouter {
    // Fixed at construction; true sends events only down the listener path in dispatch, false only
    // down the interceptor path, never both.
    public final boolean interceptFirst;

    public final Function<SparseArray<Object>, Object> callback;
    public EventInterceptor interceptor;
    public EventListener listener;

    public EventRouter(Function<SparseArray<Object>, Object> callback) {
        this(callback, false);
    }

    public EventRouter(Function<SparseArray<Object>, Object> callback, boolean interceptFirst) {
        this.callback = callback;
        this.interceptFirst = interceptFirst;
    }

    // Nests the original data under key -99999979 of a new params array carrying the event type as
    // its code; with a null callback the event is silently dropped.
    private void notifyCallback(int eventType, SparseArray<Object> eventData) {
        if (callback != null) {
            SparseArray<Object> result = ParamsBuilder.create()
                    .setCode(eventType)
                    .setResultType(Void.class)
                    .put(-99999979, eventData)
                    .build();
            callback.apply(result);
        }
    }

    // Returns true when the listener consumed the event. An error event reaches onErrorEvent only
    // when its type is 8001, and every non-error event goes to onEvent. An error event of any
    // other type returns false and falls through to the callback.
    private boolean dispatchToListener(int eventType, SparseArray<Object> data, boolean isErrorEvent) {
        if (listener == null) return false;

        if (isErrorEvent && eventType == 8001) {
            listener.onErrorEvent(eventType, data);
            return true;
        }

        if (!isErrorEvent) {
            listener.onEvent(eventType, data);
            return true;
        }

        return false;
    }

    // Claims only error events of type 8001, and only when an interceptor is set; every other
    // event falls through to the callback.
    private boolean dispatchToInterceptor(int eventType, SparseArray<Object> data, boolean isErrorEvent) {
        if (isErrorEvent && eventType == 8001 && interceptor != null) {
            interceptor.onIntercept(true);
            return true;
        }
        return false;
    }

    public void flush() {
        if (listener != null) listener.flush();
    }

    public void dispatch(int eventType, SparseArray<Object> data) {
        // The flag comes from key -999903 of the event data and selects the error branch in both
        // dispatch helpers.
        boolean isErrorEvent = ParamsReader.from(data)
                .fields()
                .booleanValue(-999903);

        if (interceptFirst) {
            if (dispatchToListener(eventType, data, isErrorEvent)) return;
        } else {
            if (dispatchToInterceptor(eventType, data, isErrorEvent)) return;
        }

        notifyCallback(eventType, data);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setInterceptor(EventInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
