package syderen.dog;

import android.app.Application;

import bluetooth.BluetoothFactory;
import bt.session.SessionApplication;
import bt.session.SessionBootstrap;
import bt.session.SessionHolder;

import dog.game.GameState;
import dog.game.TableListener;

/**
 * The application: holds the device's own GameState, the open session, and the TableListener
 * that a board's moves go to when no session is open.
 */
public class DogApp extends Application implements SessionApplication {

    private static DogApp instance;

    private final GameState localPlayer = new GameState();
    private SessionHolder sessionHolder;
    /**
     * The board alone plays its moves on the local GameState; a dealer or a session replaces it.
     */
    public TableListener gameActions = new PlayListener(localPlayer);

    public static DogApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SessionBootstrap.factory = new BluetoothFactory();
    }

    public GameState getLocalPlayer() {
        return localPlayer;
    }

    @Override
    public SessionHolder getSessionHolder() {
        return sessionHolder;
    }

    @Override
    public void setSessionHolder(SessionHolder holder) {
        sessionHolder = holder;
    }
}
