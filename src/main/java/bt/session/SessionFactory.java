/*
 * Supplies the client and listener that SessionBootstrap wires together.
 */
package bt.session;

import android.app.Activity;

public interface SessionFactory {
    
    GaspClient createClient(SessionHost holder, Activity activity);
    SessionListener createListener(SessionApplication app);
}
