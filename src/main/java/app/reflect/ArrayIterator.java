/*
 * Read-only iterator that walks an array from index 0 to its end. remove always throws.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T> implements Iterator<T> {

    public int index;

    public final T[] array;

    public ArrayIterator(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public T next() {
        // The index moves on before the read. After an out-of-range read it is stepped back, so it
        // rests at array.length, and the failure surfaces as NoSuchElementException.
        try {
            int current = this.index;
            this.index = current + 1;
            return this.array[current];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
