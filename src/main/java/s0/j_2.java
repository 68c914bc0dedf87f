package s0;

import java.io.Serializable;

/**
 * An immutable pair. a() and c() both return the first value, and b() and d() both return the
 * second.
 */
public final class j_2 implements Serializable {

    private final Object d;
    private final Object e;

    public j_2(Object d, Object e) {
        this.d = d;
        this.e = e;
    }

    public final Object a() {
        return d;
    }

    public final Object b() {
        return e;
    }

    public final Object c() {
        return d;
    }

    public final Object d() {
        return e;
    }

    @Override
    public boolean equals(Object object) {
        // Two pairs are equal only when both components match, in order.
        if (this == object) {
            return true;
        } else if (!(object instanceof j_2)) {
            return false;
        } else {
            j_2 other = (j_2) object;
            if (!D0.k_2.a(d, other.d)) {
                return false;
            } else {
                if (!D0.k_2.a(e, other.e)) {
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
        int result = (d == null) ? 0 : d.hashCode();
        result = result * 31 + ((e == null) ? 0 : e.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // For example, components 1 and null print as "(1, null)".
        return "(" + d + ", " + e + ")";
    }
}
