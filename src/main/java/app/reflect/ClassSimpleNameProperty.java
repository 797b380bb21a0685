/*
 * Property reference that serves as its own reflected form. invoke casts itself to f_2$b and
 * returns the simple name of the runtime class of that object's b value.
 */
package app.reflect;

import function.NoArgFunction;
import kotlinx.coroutines.internal.f_2$b;

public class ClassSimpleNameProperty extends PropertyBase implements NoArgFunction {
    public ClassSimpleNameProperty(Object obj) {
        super(obj);
    }

    @Override
    public final ClassSimpleNameProperty computeReflected() {
        ReflectionSupport.INSTANCE.getClass();
        return this;
    }

    @Override
    public final Object invoke() {
        return ((f_2$b) this).b.getClass().getSimpleName();
    }
}
