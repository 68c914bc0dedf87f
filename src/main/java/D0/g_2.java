package D0;

/**
 * Marker type of synthetic constructor parameters.
 */
public final class g_2 {
    private g_2() {}
}
