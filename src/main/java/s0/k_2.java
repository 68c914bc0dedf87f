package s0;

import java.io.Serializable;

/**
 * A result is either the plain value or a b_2 wrapping a throwable.
 */
public abstract class k_2 implements Serializable {

    public static final a_2 d = new a_2(null);

    /**
     * Returns the value unchanged.
     */
    public static Object a(Object value) {
        return value;
    }

    public static final class a_2 {
        private a_2() {}

        public a_2(D0.g_2 constructorMarker) {
            this();
        }
    }

    public static final class b_2 implements Serializable {
        public final Throwable d;

        public b_2(Throwable exception) {
            D0.k_2.e(exception, "exception");
            this.d = exception;
        }

        @Override
        public boolean equals(Object object) { return object instanceof b_2 && D0.k_2.a(d, ((b_2) object).d); }

        @Override
        public int hashCode() { return d.hashCode(); }

        @Override
        public String toString() { return "Failure(" + d + ")"; }
    }

    /**
     * Any object that is not a b_2, including null, counts as success and yields null here.
     */
    public static final Throwable b(Object obj) {
        return obj instanceof b_2 ? ((b_2) obj).d : null;
    }

    /**
     * Only a b_2 instance counts as a failure.
     */
    public static final boolean c(Object obj) {
        return obj instanceof b_2;
    }
}
