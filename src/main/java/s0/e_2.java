package s0;

/**
 * Lazily computed value.
 */
public interface e_2 {
    Object getValue();
}
