package s0;

public abstract class l_2 {

    public static final Object a(Throwable exception) {
        D0.k_2.e(exception, "exception");
        return new k_2.b_2(exception);
    }

    /**
     * A success value returns normally. A failure rethrows its stored throwable unchanged, even a
     * checked one.
     */
    public static final void b(Object result) {
        if (result instanceof k_2.b_2) {
            throw l_2.<RuntimeException>sneakyThrow(((k_2.b_2) result).d);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so a checked throwable passes without a throws
        // clause. The return type lets callers write "throw".
        throw (T) thrown;
    }
}
