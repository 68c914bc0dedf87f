/*
 * Host side of the session: onStart builds a Dealer and seats one ActorMessenger for each remote
 * session, then the local player, then robots. onData routes moves and acknowledgements from
 * clients to that Dealer, so it relies on onStart having run first. Each robot is a GameState seat
 * driven by a RoundTask on a shared single-thread scheduler.
 */
package bluetooth;

import bt.session.ActorSession;
import bt.session.DataObject;
import bt.session.Event;
import bt.session.SessionListener;

import dog.game.Dealer;
import dog.game.GameState;
import dog.game.Move;

import robot.RoundTask;

import android.util.Log;

import java.util.Vector;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import syderen.dog.DogApp;

public class ServerEventHandler  extends SessionListener {
    /**
     * Stays null until onStart creates it.
     */
    public Dealer game;
    @Override
    public void onData(Event e) {
        DataObject data = e.getData();
        // Ids match those sent by GameSender.
        switch (data.getGaoId()) {
            case 1:
                Move sentMove = (Move) data.getObject();
                game.onMove(sentMove);
                break;
            case 1000:
                game.onAcknowledged();
                break;
            default:
                Log.e("BTAND","Unbekannte GAO-Id: "+data.getGaoId());
        }
    }

    @Override
    public void onEnd(Event e) {
    }

    @Override
    public void onJoin(Event e) {
        Log.d("BTAND", "Actor " + e.getAsId() + " joined.");
    }

    @Override
    public void onMyJoin(Event e) {
    }

    @Override
    public void onQuit(Event e) {
    }

    @Override
    public void onStart(Event event) {
        Log.d("Dog", "Dogspiel wurde auf dem Server gestartet");
        DogApp dogApp = (DogApp) DogApp.getInstance().getApplicationContext();
        game = new Dealer();
        for (ActorSession as : (Vector<ActorSession>) subApp.getSessions()) {
            // The session with asId 1 is skipped here; the local player is added directly below
            // instead of through a messenger.
            if (as.getAsId() != 1) {
                game.clients.add(new ActorMessenger(as));
            }
        }
        // The local player's own moves reach the host through this sender on the session channel.
        dogApp.gameActions = new GameSender(dogApp.getSessionHolder().getChannel());
        game.clients.add(dogApp.getLocalPlayer() );
        ScheduledThreadPoolExecutor robotExecutor = new ScheduledThreadPoolExecutor( 1 );
        // Add computer-controlled players until the table has four or six seats.
        while (game.clients.size()!= 4 && game.clients.size() < 6) {
            GameState gameState = new GameState();
            
            RoundTask robot = new RoundTask(gameState, game);
            game.clients.add( gameState );
            // Each robot runs first after one second and then two seconds after each run ends, one
            // at a time on this single thread.
            robotExecutor.scheduleWithFixedDelay( robot, 1, 2, TimeUnit.SECONDS );
        }
        
    }
}
