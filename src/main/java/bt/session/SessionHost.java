package bt.session;

/**
 * What a SessionFactory hands to the clients it creates: the holder of the session.
 */
public interface SessionHost {
}
