/*
 * Builds the server-side session on an activity. The activity's Application must implement
 * SessionApplication, and the static factory must be set beforehand. The code installs a new
 * holder, has the factory create the listener and client, wires them into a SubApp and a channel
 * on its local session, and attaches them to the holder.
 */
package bt.session;

import android.app.Activity;

public abstract class SessionBootstrap {
    
    public static SessionFactory factory;

    public static void startSession(Activity activity,String phoneName) {
        SessionApplication appl = (SessionApplication)activity.getApplication();
        SessionHolder sholder = new SessionHolder();
        appl.setSessionHolder(sholder);

        if(sholder.getClient() == null) {
            SessionListener listener = factory.createListener(appl);
            GaspClient client = factory.createClient(sholder,activity);

            sholder.setClient(client);
            SubApp subApp = new SubApp(client, listener, phoneName);
            GaspChannel channel = new GaspChannel(null, subApp.getLocalSession());
            sholder.setChannel(channel);

            sholder.attach(listener, subApp);
        }
    }
    
}
