package D0;

/**
 * Null checks and null-safe equality.
 */
public abstract class k_2 {

    /**
     * Throws a NullPointerException naming the parameter when value is null.
     */
    public static void e(Object value, String name) {
        if (value == null)
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /**
     * Null-safe equals.
     */
    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    /**
     * Throws a NullPointerException when value is null.
     */
    public static void b(Object value) {
        if (value == null)
            throw new NullPointerException();
    }
}
