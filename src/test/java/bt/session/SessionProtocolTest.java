package bt.session;

import static bt.session.Recorders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dog.game.Card;
import dog.game.Move;

/**
 * The session's events between a player's BtClient and the host's ActorSession and
 * SubApp, over a pair of pipes standing in for the Bluetooth socket.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionProtocolTest {

    @Test
    public void eventsTravelBetweenPlayerAndHost() throws Exception {
        Recorders.Client host = new Recorders.Client();
        Recorders.Listener server = new Recorders.Listener();
        SubApp subApp = new SubApp(host, server, "Gastgeber");

        PipedInputStream hostIn = new PipedInputStream(4096);
        PipedOutputStream playerOut = new PipedOutputStream(hostIn);
        PipedInputStream playerIn = new PipedInputStream(4096);
        PipedOutputStream hostOut = new PipedOutputStream(playerIn);
        ActorSession session = new ActorSession(hostOut, hostIn, (short) 2, subApp.getEventQueue());
        subApp.addSession(session);

        Recorders.Client player = new Recorders.Client();
        player.getBtClient().setInputStream(playerIn);
        player.getBtClient().setOutputStream(playerOut);
        player.getBtClient().getThread().start();
        GaspChannel channel = new GaspChannel(player.getBtClient(), null);

        // Join: the player learns its asId, and everyone hears of the join.
        channel.sendMyJoin(0, 0);
        waitFor("join", () -> player.log.contains("join 2") && host.log.contains("join 2"));
        assertEquals("myJoin 2", player.log.get(0));
        assertEquals(2, player.getAsId());
        assertTrue(server.log.contains("myJoin 2") && server.log.contains("join 2"));

        // Start from the host reaches the server and every joined client.
        host.sendStart((short) 1);
        waitFor("start", () -> player.log.contains("start") && host.log.contains("start"));
        assertTrue(server.log.contains("start 1"));

        // Data both ways, several messages in a row on the same streams.
        for (int i = 0; i < 3; ++i)
            channel.sendData(new DataObject(1000));
        waitFor("data", () -> server.data.size() == 3);
        assertEquals("data 2:1000", server.log.get(server.log.size() - 1));
        Move move = new Move(1);
        move.card = new Card(Card.Suit.Clubs, Card.Rank.K);
        move.addStep(4, 68, 16);
        for (int i = 0; i < 3; ++i) {
            DataObject d = new DataObject(1);
            d.setObject(move);
            d.setIntValue(i);
            session.sendData(d);
        }
        waitFor("moves", () -> player.data.size() == 3);
        Move got = (Move) player.data.get(2).getObject();
        assertEquals(2, player.data.get(2).getIntValue());
        assertEquals(move.card, got.card);
        assertEquals(16, got.steps.get(0).to);

        // End and quit go to the server and back to the clients.
        player.getBtClient().sendEvent(3, (short) 2, null);
        player.getBtClient().sendEvent(4, (short) 2, null);
        waitFor("end and quit", () -> player.log.contains("quit 2") && host.log.contains("quit 2"));
        assertTrue(player.log.contains("end 2") && host.log.contains("end 2"));
        assertTrue(server.log.contains("end 2") && server.log.contains("quit 2"));

        // The host's end of the line closes: the player hears of the disconnect.
        hostOut.close();
        waitFor("disconnect", () -> player.log.contains("disconnect"));
    }
}
