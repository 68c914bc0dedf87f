/*
 * Holds two values of any type, nulls included, with value semantics: two pairs are equal when
 * their first values and their second values are each equal by Intrinsics.areEqual, and the hash
 * combines both component hashes.
 */
package s0;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable pair. getFirst() and component1() both return the first value, and getSecond() and
 * component2() both return the second.
 */
public final class Pair implements Serializable {

    private final Object d;
    private final Object e;

    public Pair(Object d, Object e) {
        this.d = d;
        this.e = e;
    }

    public final Object getFirst() {
        return d;
    }

    public final Object getSecond() {
        return e;
    }

    public final Object component1() {
        return d;
    }

    public final Object component2() {
        return e;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Pair)) {
            return false;
        } else {
            Pair other = (Pair) object;
            if (!Intrinsics.areEqual(d, other.d)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(e, other.e)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0; for example, first hash 2 and second hash 5 give 2*31+5 =
        // 67.
        int result = (d == null) ? 0 : d.hashCode();
        // Multiplying by 31 makes the order count, so swapped values usually hash differently.
        result = result * 31 + ((e == null) ? 0 : e.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints as (first, second), with a null component written as null.
        return "(" + d + ", " + e + ")";
    }
}
