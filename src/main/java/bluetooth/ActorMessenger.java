/*
 * Translates each PlayerClient call into a DataObject sent to one remote actor session, and the
 * numeric id passed to the DataObject constructor tells the receiver which call it was. The
 * payload travels in the int value, the object slot, both or neither, depending on the call.
 */
package bluetooth;

import bt.session.ActorSession;
import bt.session.DataObject;

import dog.game.Card;
import dog.game.Move;
import dog.game.PlayerClient;

public class ActorMessenger implements PlayerClient {
    
    ActorSession actor;
    
    public ActorMessenger(ActorSession actor) {
        this.actor=actor;
    }
    
    @Override
    public  void startDraw( int nextPlayer ) {
        DataObject d = new DataObject(5);
        d.setIntValue(nextPlayer);
        actor.sendData(d);
    }
    
    @Override
    public void addPass() {
        DataObject d = new DataObject(7);
        actor.sendData(d);
    }
    
    @Override
    public void startExchange() {
        DataObject d = new DataObject(3);
        actor.sendData(d);
    }
    
    @Override
    public void insertCard(Card card) {
        DataObject d = new DataObject(4);
        d.setObject(card);
        actor.sendData(d);
    }
    
    @Override
    public void startRound(int playerCount, int playerId) {
        DataObject d = new DataObject(2);
        // Both numbers are packed into one int value.
        d.setIntValue(playerCount*10+playerId);
        actor.sendData(d);
    }
    
    @Override
    public void applyMove(Move move, int nextPlayer) {
        DataObject d= new DataObject(1);
        d.setObject(move);
        d.setIntValue(nextPlayer);
        actor.sendData(d);
    }
    
}
