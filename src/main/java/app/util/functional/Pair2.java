/*
 * Immutable, serializable pair of two nullable values with value-based equality, hashing and a
 * readable string form.
 */
package app.util.functional;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair = (Pair2) obj;
        // Both components are compared with null-safe equality, so two pairs of nulls are equal.
        if (!Intrinsics.areEqual(this.first, pair.first) || !Intrinsics.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        A a = this.first;
        int i = 0;
        // The hash is 31 times the first hash plus the second, with null counting as 0; for
        // example, hashes 2 and 5 give 67.
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        if (b != null) {
            i = b.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        // Renders as (first, second): for example, first "a" and second 1 give (a, 1).
        return "(" + this.first + ", " + this.second + ")";
    }
}
