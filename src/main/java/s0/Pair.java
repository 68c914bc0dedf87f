package s0;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable pair. getFirst() and component1() both return the first value, and getSecond() and
 * component2() both return the second.
 */
public final class Pair implements Serializable {

    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    public final Object component1() {
        return first;
    }

    public final Object component2() {
        return second;
    }

    @Override
    public boolean equals(Object object) {
        // Two pairs are equal only when both components match, in order.
        if (this == object) {
            return true;
        } else if (!(object instanceof Pair)) {
            return false;
        } else {
            Pair other = (Pair) object;
            if (!Intrinsics.areEqual(first, other.first)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(second, other.second)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // A null component counts as 0. For example, first hash 3 and second hash 5 give 3 * 31 +
        // 5 = 98.
        int result = (first == null) ? 0 : first.hashCode();
        result = result * 31 + ((second == null) ? 0 : second.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // For example, components 1 and null print as "(1, null)".
        return "(" + first + ", " + second + ")";
    }
}
