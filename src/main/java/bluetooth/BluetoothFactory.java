/*
 * Supplies the session framework with the game's two endpoints: a ServerEventHandler as the
 * hosting side's listener and a BluetoothUiListener bound to the given activity as the client.
 */
package bluetooth;

import bt.session.GaspClient;
import bt.session.SessionApplication;
import bt.session.SessionFactory;
import bt.session.SessionHost;
import bt.session.SessionListener;

import android.app.Activity;

public class BluetoothFactory implements SessionFactory{
    @Override
    public  SessionListener createListener(SessionApplication app) {
        return new ServerEventHandler();    }


    @Override
    public GaspClient createClient(SessionHost holder, Activity activity) {
        return new BluetoothUiListener(activity);    }
}
