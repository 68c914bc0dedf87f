package s0;

abstract class b_2 {

    public static void a(Throwable e, Throwable exception) {
        D0.k_2.e(e, "<this>");
        D0.k_2.e(exception, "exception");
        // When both arguments are the same object, nothing is passed on, so a throwable is never
        // combined with itself.
        if (e != exception) {
            y0.b_2.a.a(e, exception);
        }
    }
}
