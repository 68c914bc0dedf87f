/*
 * Lets the Application object store and return the current session holder.
 */
package bt.session;

public interface SessionApplication {
    void setSessionHolder(SessionHolder holder);

    SessionHolder getSessionHolder();
    
}
