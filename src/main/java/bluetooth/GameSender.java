/*
 * Sends the local player's table actions to the host over the session channel: id 1 carries a Move
 * and id 1000 an acknowledgement with no payload, the same ids ServerEventHandler.onData switches
 * on.
 */
package bluetooth;

import bt.session.DataObject;
import bt.session.GaspChannel;

import dog.game.Move;
import dog.game.TableListener;

public class GameSender implements TableListener {
    GaspChannel sender;

    public GameSender(GaspChannel channel) {
        sender=channel;
    }

    @Override
    public void onAcknowledged() {
        DataObject d = new DataObject(1000);
        sender.sendData( d );
    }

    @Override
    public void onMove(Move move) {
        DataObject d = new DataObject(1);
        d.setObject( move );
        sender.sendData( d );
    }
}
