package bt.session;

import android.app.Activity;

public abstract class SessionBootstrap {
    
    public static SessionFactory factory;

    public static void startSession(Activity app,String phoneName) {
        SessionApplication appl = (SessionApplication)app.getApplication();
        SessionHolder sholder = new SessionHolder();
        appl.setSessionHolder(sholder);

        if(sholder.getClient() == null) {
            SessionListener listener = factory.createListener(appl);
            GaspClient client = factory.createClient(sholder,app);

            sholder.setClient(client);
            SubApp subApp = new SubApp(client, listener, phoneName);
            GaspChannel channel = new GaspChannel(null, subApp.getLocalSession());
            sholder.setChannel(channel);

            sholder.attach(listener, subApp);
        }
    }
    
}
