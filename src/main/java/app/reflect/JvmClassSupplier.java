/*
 * Supplies a Java Class object; ClassReferenceImpl implements it.
 */
package app.reflect;

public abstract interface JvmClassSupplier {

    public abstract Class<?> getJClass();
}
