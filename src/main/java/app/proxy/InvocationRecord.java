/*
 * Holds one proxied call's receiver, method and arguments so ProxyInvocationHandler can replay it
 * on the main thread.
 */
package app.proxy;

import java.lang.reflect.Method;

public final class InvocationRecord {
    public final Object receiver;
    public final Method method;
    public final Object[] args;

    public InvocationRecord(Object receiver, Method method, Object[] args) {
        this.receiver = receiver;
        this.method = method;
        this.args = args;
    }
}
