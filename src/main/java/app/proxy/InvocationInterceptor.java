/*
 * Decides per proxied call; true stops ProxyInvocationHandler forwarding it.
 */
package app.proxy;

import java.lang.reflect.Method;

public interface InvocationInterceptor {
    boolean intercept(Object receiver, Method method, Object[] args);
}
