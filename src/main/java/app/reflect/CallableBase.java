/*
 * Base for callable references that keep a receiver, owning class, name and signature, plus a
 * cache for their resolved reflected form. getOwner returns null when no owner was given.
 * Otherwise it wraps the class as a ClassReferenceImpl when isTopLevel is set, or as a
 * ClassDeclarationReference when it is not.
 */
package app.reflect;

import java.io.Serializable;

import callable.ReflectedCallable;

public abstract class CallableBase implements ReflectedCallable, Serializable {


    /**
     * Transient, so the cache is dropped on serialization; PropertyBase refills it through
     * computeReflected when it finds null.
     */
    public transient ReflectedCallable reflected;

    public final Object receiver;

    public final Class owner;

    public final String name;

    public final String signature;

    public final boolean isTopLevel;


    public CallableBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {

        this.receiver = receiver;

        this.owner = owner;

        this.name = name;

        this.signature = signature;

        this.isTopLevel = isTopLevel;
    }


    public static final class NoReceiver implements Serializable {

        /**
         * Shared marker that PropertyBase's no-argument constructor passes as the receiver.
         */
        public static final NoReceiver INSTANCE = new NoReceiver();
    }

    public abstract ClassSimpleNameProperty computeReflected();

    public final JvmClassSupplier getOwner() {
        Class cls = this.owner;
        if (cls == null) {
            return null;
        }
        if (this.isTopLevel) {
            // throws if the shared instance is missing
            ReflectionSupport.INSTANCE.getClass();
            return new ClassReferenceImpl(cls);
        }
        ReflectionSupport.INSTANCE.getClass();
        return new ClassDeclarationReference(cls);
    }
}
