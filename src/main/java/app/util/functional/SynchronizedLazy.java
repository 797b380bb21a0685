/*
 * Computes a value from its initializer once, on the first getValue call, using double-checked
 * locking on itself. ApiUrls.UNINITIALIZED marks that nothing has been computed yet, so even a
 * null result counts as computed.
 */
package app.util.functional;

import app.wechat.ApiUrls;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import functions.Function0;

public final class SynchronizedLazy<T> implements Serializable {
    public Function0<? extends T> initializer;
    public final Object lock;
    public volatile Object value;

    public SynchronizedLazy(Function0<? extends T> function0) {
        this.initializer = function0;
        this.value = ApiUrls.UNINITIALIZED;
        this.lock = this;
    }

    @Override
    public final String toString() {
        // Shows a placeholder until the value is computed; toString never runs the initializer
        // itself.
        return (this.value != ApiUrls.UNINITIALIZED ? 1 : 0) != 0 ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public final T getValue() {
        Object obj;
        Object t = this.value;
        // Fast path: once a value is set, the volatile read returns it without taking the lock.
        if (t != ApiUrls.UNINITIALIZED) {
            return (T) t;
        }
        synchronized (this.lock) {
            obj = this.value;
            // Checks again under the lock, so only the first of several racing threads runs the
            // initializer.
            if (obj == ApiUrls.UNINITIALIZED) {
                Function0<? extends T> function0 = this.initializer;
                Intrinsics.checkNotNull(function0);
                T invoke = function0.invoke();
                this.value = invoke;
                // The initializer is dropped after its single run, which frees whatever it
                // captured.
                this.initializer = null;
                obj = invoke;
            }
        }
        return (T) obj;
    }
}
