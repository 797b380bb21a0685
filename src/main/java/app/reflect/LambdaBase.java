/*
 * Prints a lambda as its first generic interface. The substring drops the 21 characters of the
 * leading "kotlin.jvm.functions." prefix, so the type prints without that package.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public abstract class LambdaBase<R> implements Serializable {

    @Override
    public final String toString() {
        ReflectionSupport.INSTANCE.getClass();
        String obj = getClass().getGenericInterfaces()[0].toString();
        if (obj.startsWith("kotlin.jvm.functions.")) {
            obj = obj.substring(21);
        }
        Intrinsics.checkNotNullExpressionValue(obj, "renderLambdaToString(this)");
        return obj;
    }
}
