/*
 * Runs the host screen end to end under Robolectric: a shadow phone connects to the host's server
 * socket, a Recorders.Client speaks the session protocol over that socket's streams, and each
 * stage (join, start, round, exchange, move) is awaited with waitFor before the next message is
 * sent, so the steps must stay in this order. The first test replaces SessionBootstrap.factory
 * with a subclass that keeps the ServerEventHandler it creates, which is how the dealer and its
 * seats are read afterwards. The second connects six devices and expects five entries and a closed
 * server socket.
 */
package syderen.bt;

import static bt.session.Recorders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import app.ids.ViewIds;
import bluetooth.ActorMessenger;
import bluetooth.BluetoothFactory;
import bluetooth.ServerEventHandler;
import bt.session.DataObject;
import bt.session.GaspChannel;
import bt.session.Recorders;
import bt.session.SessionApplication;
import bt.session.SessionBootstrap;
import bt.session.SessionListener;
import dog.game.Card;
import dog.game.Dealer;
import dog.game.GameState;
import dog.game.Move;
import syderen.dog.DogApp;
import syderen.dog.DogSpielbrettActivity;
import syderen.dog.GameViewModel;

/**
 * A player connects to the host screen over the shadow radio, both see the join, and the
 * start seats the player, the host and two robots; the host's board and the player get their
 * round, and the player's move comes back from the dealer.
 */
@RunWith(RobolectricTestRunner.class)
public class HostBTActivityTest {

    @Test
    public void hostsAGameForAPlayerAndRobots() throws Exception {
        // Granted before the activity is built, because setup() runs its lifecycle straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().setName("Gastgeber");
        // A one-element array, because the anonymous factory below can only capture effectively
        // final locals but must hand its handler back to the test.
        ServerEventHandler[] server = new ServerEventHandler[1];
        SessionBootstrap.factory = new BluetoothFactory() {
            @Override
            public SessionListener createListener(SessionApplication app) {
                // Delegates to BluetoothFactory and keeps the result; the cast throws
                // ClassCastException if the host's listener is of another type.
                return server[0] = (ServerEventHandler) super.createListener(app);
            }
        };
        HostBTActivity host = Robolectric.buildActivity(HostBTActivity.class).setup().get();
        assertEquals("Gastgeber", ((TextView) host.findViewById(ViewIds.adapterNameText)).getText().toString());

        // The player's phone connects and sends its join.
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(phone).setName("Spieler-Handy");
        // The shadow server socket hands out a connected socket for the phone, as if it had
        // connected by radio.
        BluetoothSocket socket = shadowOf(host.serverSocket).deviceConnected(phone);
        Recorders.Client player = new Recorders.Client();
        // Streams are crossed: what the host writes, drained from the output stream sink, is the
        // client's input, and the client's output feeds the host's input.
        player.getBtClient().setInputStream(shadowOf(socket).getOutputStreamSink());
        player.getBtClient().setOutputStream(shadowOf(socket).getInputStreamFeeder());
        // The client's thread has to run so that messages are read into player.log and
        // player.data, which the waits below poll.
        player.getBtClient().getThread().start();
        GaspChannel channel = new GaspChannel(player.getBtClient(), null);
        channel.sendMyJoin(0, 0);
        // Both sides must see the join: the client logs its number 2 and the host shows the toast.
        waitFor("join", () -> player.log.contains("join 2")
                && "Spieler 2 ist beigetreten".equals(ShadowToast.getTextOfLatestToast()));
        ListView joined = host.findViewById(ViewIds.joinedList);
        assertEquals("Spieler 2: Spieler-Handy", joined.getAdapter().getItem(0));

        // Start: messenger for the player, the host's own player, robots up to four seats.
        host.findViewById(ViewIds.startButton).performClick();
        waitFor("start", () -> player.log.contains("start"));
        Dealer dealer = server[0].game;
        GameState me = DogApp.getInstance().getLocalPlayer();
        // Four seats: the remote player's messenger first, the host's own GameState second, and
        // robots filling seats 2 and 3.
        assertEquals(4, dealer.clients.size());
        assertTrue(dealer.clients.get(0) instanceof ActorMessenger);
        assertSame(me, dealer.clients.get(1));
        Intent board = shadowOf(host).getNextStartedActivity();
        assertEquals(DogSpielbrettActivity.class.getName(), board.getComponent().getClassName());
        // Building the started board intent into a real activity lets the host give its card
        // through that board's view model later.
        DogSpielbrettActivity boardActivity = Robolectric.buildActivity(DogSpielbrettActivity.class, board).setup().get();

        // The player's board acknowledges too; with the robots' the round starts for all.
        channel.sendData(new DataObject(1000));
        GameState robot2 = (GameState) dealer.clients.get(2);
        GameState robot3 = (GameState) dealer.clients.get(3);
        // The round has started once the host holds six cards, the client has received nine data
        // objects and both robots have exchanged.
        waitFor("round", () -> me.getHandSize() == 6 && player.data.size() == 9
                && robot2.cardsExchanged && robot3.cardsExchanged);
        assertEquals(1, me.getPlayerIndex());
        assertEquals(GameState.Phase.kartentausch, me.phase);
        // The first data objects arrive in a fixed order: gao id 2, then gao id 3, then a Card at
        // index 2, which the player gives back below.
        assertEquals(2, player.data.get(0).getGaoId());
        assertEquals(4 * 10 + 0, player.data.get(0).getIntValue());
        assertEquals(3, player.data.get(1).getGaoId());
        assertTrue(player.data.get(2).getObject() instanceof Card);

        // Exchange: the robots gave alone; the host gives on its board, the player over the line.
        GameViewModel model = new ViewModelProvider(boardActivity, GameViewModel.FACTORY).get(GameViewModel.class);
        // playCard returns true when the board takes the host's first card as its exchange card.
        assertTrue(model.playCard(me.getCard(0)));
        Move give = new Move(0);
        give.card = (Card) player.data.get(2).getObject();
        DataObject d = new DataObject(1);
        d.setObject(give);
        channel.sendData(d);
        // The exchange is done when all three local states reach ziehen and the client's latest
        // data object has gao id 5.
        waitFor("exchange", () -> me.phase == GameState.Phase.ziehen && robot2.phase == GameState.Phase.ziehen
                && robot3.phase == GameState.Phase.ziehen && lastGaoId(player) == 5);

        // The player's turn: it gives up its hand; the move reaches every board.
        Move giveUp = new Move(0);
        d = new DataObject(1);
        d.setObject(giveUp);
        channel.sendData(d);
        // The turn has passed once the latest data carries gao id 1 and both the host's and a
        // robot's state show player 1 on turn.
        waitFor("move", () -> lastGaoId(player) == 1 && me.currentPlayer == 1 && robot3.currentPlayer == 1);
        assertEquals(1, player.data.get(player.data.size() - 1).getIntValue());
    }

    @Test
    public void aSixthPlayerCannotJoin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        HostBTActivity host = Robolectric.buildActivity(HostBTActivity.class).setup().get();
        for (int i = 0; i < 6; i++)
            shadowOf(host.serverSocket).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i));
        ListView joined = host.findViewById(ViewIds.joinedList);
        waitFor("five players", () -> joined.getAdapter().getCount() == 5);
        // With five players and the host the seats are full: the host stops listening.
        waitFor("listening ends", () -> {
            try {
                // Polls the server socket: once the host has closed it, accept throws with the
                // message "Socket closed" and the wait ends; any other IOException returns false
                // and the wait goes on.
                host.serverSocket.accept(1);
            } catch (IOException e) {
                return "Socket closed".equals(e.getMessage());
            }
            return false;
        });
        // Still five after listening stopped, so the sixth connection never joined.
        assertEquals(5, joined.getAdapter().getCount());
    }

    private static int lastGaoId(Recorders.Client player) {
        // Assumes at least one data object; callers use it only after the round's nine have
        // arrived.
        return player.data.get(player.data.size() - 1).getGaoId();
    }
}
