package s0;

/**
 * Marker of a value not computed yet.
 */
final class o_2 {
    public static final o_2 a = new o_2();

    private o_2() {}
}
