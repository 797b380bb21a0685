/*
 * Serializable box for a mutable HeldValue. Its toString uses String.valueOf, so it prints "null"
 * while the box is empty.
 */
package app.reflect;

import java.io.Serializable;

import value.HeldValue;

public final class ValueHolder<T> implements Serializable {


    public HeldValue value;


    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
