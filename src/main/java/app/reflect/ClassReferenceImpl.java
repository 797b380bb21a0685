/*
 * Wraps a non-null Class as a JvmClassSupplier. Two wrappers are equal when they hold equal
 * classes, the hash is the class's hash, and toString adds a note that Kotlin reflection is not
 * available.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReferenceImpl implements JvmClassSupplier {

    public final Class<?> jClass;


    public ClassReferenceImpl(Class jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ClassReferenceImpl) && Intrinsics.areEqual(this.jClass, ((ClassReferenceImpl) other).jClass);
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
