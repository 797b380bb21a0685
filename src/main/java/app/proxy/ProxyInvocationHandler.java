/*
 * Handles calls on a dynamic proxy by forwarding them to target, unless the interceptor returns
 * true for them. In asynchronous mode each call becomes an InvocationRecord posted to a Handler on
 * the main looper. handleMessage replays it there, and the proxy call returns null at once.
 * Otherwise the method runs inline and its result is returned. Exceptions from the interceptor and
 * throwables from the target go to p_2.logCaught instead of the caller.
 */
package app.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.activity.p_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyInvocationHandler implements InvocationHandler, InvocationInterceptor, Handler.Callback {
    public final Handler handler;
    public final Object target;
    public final InvocationInterceptor interceptor;
    public final boolean asynchronous;
    public final boolean useWeakReference;

    public ProxyInvocationHandler(Object target, InvocationInterceptor invocationInterceptor, boolean asynchronous) {
        // This is the only constructor and the field is final, so target is always used directly
        // rather than through a WeakReference.
        useWeakReference = false;
        this.interceptor = invocationInterceptor;
        this.asynchronous = asynchronous;
        this.target = target;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public final boolean handleMessage(Message message) {
        InvocationRecord invocationRecord = (InvocationRecord) message.obj;
        invocationRecord.getClass();
        try {
            // Method.invoke wraps a target's exception in InvocationTargetException, and that
            // wrapper is what gets logged.
            invocationRecord.method.invoke(invocationRecord.receiver, invocationRecord.args);
        } catch (Throwable th) {
            p_2.logCaught(th);
        }
        // Returning true marks the message as handled.
        return true;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // A null result for a proxied method with a primitive return type makes the proxy throw
        // NullPointerException; that covers intercepted, posted and failed calls.
        Object result = null;
        Object receiver = this.useWeakReference ? ((WeakReference) this.target).get() : this.target;
        if (!intercept(receiver, method, args)) {
            InvocationRecord invocationRecord = new InvocationRecord(receiver, method, args);
            if (this.asynchronous) {
                this.handler.obtainMessage(0, invocationRecord).sendToTarget();
            } else {
                try {
                    // If the call throws, the throwable goes to p_2.logCaught and null is returned.
                    result = method.invoke(receiver, args);
                } catch (Throwable th) {
                    try {
                        p_2.logCaught(th);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean intercept(Object receiver, Method method, Object[] args) {
        InvocationInterceptor invocationInterceptor = this.interceptor;
        if (invocationInterceptor == null) {
            return false;
        }
        try {
            return invocationInterceptor.intercept(receiver, method, args);
        } catch (Exception e) {
            p_2.logCaught(e);
            return false;
        }
    }
}
