package y0;

/**
 * Adds suppressed exceptions.
 */
public class b_2 {
    public static final b_2 a = new b_2();

    /**
     * Adds e to t as suppressed.
     */
    public void a(Throwable t, Throwable e) {
        t.addSuppressed(e);
    }
}
