/*
 * Property reference whose identity is its owner, name, signature and receiver. equals compares
 * these fields with another PropertyBase. For any other ReflectedProperty, equals defers to that
 * object's equals against the reflected form, which is built once by computeReflected and cached
 * in reflected. toString prints the reflected form when it differs from this object, otherwise
 * "property" and the name.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import callable.ReflectedCallable;
import callable.ReflectedProperty;
import naming.ClassNames;

public abstract class PropertyBase extends CallableBase implements ReflectedProperty {

    /**
     * Both constructors set this to false, so equals and toString go through the reflected cache.
     */
    public final boolean isUnbound;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof PropertyBase) {
            PropertyBase propertyBase = (PropertyBase) obj;
            return (getOwner().equals(propertyBase.getOwner()) && this.name.equals(propertyBase.name) && this.signature.equals(propertyBase.signature) && Intrinsics.areEqual(this.receiver, propertyBase.receiver)) ? true : false;
        }

        if (obj instanceof ReflectedProperty) {
            ReflectedCallable computeReflected;
            if (this.isUnbound) {
                computeReflected = this;
            } else {
                computeReflected = this.reflected;
                if (computeReflected == null) {
                    computeReflected = computeReflected();
                    this.reflected = computeReflected;
                }
            }
            return obj.equals(computeReflected);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines hashes as (owner * 31 + name) * 31 + signature. The receiver is left out, so
        // references that differ only by receiver share a hash.
        return this.signature.hashCode() + ((this.name.hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        ReflectedCallable computeReflected;
        if (this.isUnbound) {
            computeReflected = this;
        } else {
            computeReflected = this.reflected;
            if (computeReflected == null) {
                computeReflected = computeReflected();
                this.reflected = computeReflected;
            }
        }
        if (computeReflected != this) {
            return computeReflected.toString();
        }
        return androidx.activity.k_2.appendAll(new StringBuilder("property "), this.name, " (Kotlin reflection is not available)");
    }


    public PropertyBase() {
        // Passes the shared NoReceiver marker as receiver and leaves owner, name and signature
        // null.
        super(NoReceiver.INSTANCE, null, null, null, false);
        this.isUnbound = false;
    }

    public PropertyBase(Object obj) {
        // Binds obj as receiver of the top-level getter classSimpleName on ClassNames. Because
        // isTopLevel is true, getOwner wraps ClassNames in a ClassReferenceImpl.
        super(obj, ClassNames.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
        this.isUnbound = false;
    }

}
