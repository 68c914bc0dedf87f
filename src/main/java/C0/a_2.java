package C0;

/**
 * Function with no argument.
 */
public interface a_2 {
    Object b();
}
