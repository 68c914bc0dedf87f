/*
 * Drives the player's join screen under Robolectric. Setup pairs one shadow host device and
 * selects it; the tests then connect through the shadow socket to a host built from SubApp and
 * ActorSession, scan for devices, report a failed or slow connect, handle a denied permission and
 * survive a recreated screen. The host reads and writes the socket's stream pair, so what the
 * screen sends lands in the Recorders logs and data lists, and waitFor runs the main looper until
 * it does.
 */
package syderen.bt;

import static bt.session.Recorders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import app.ids.StringIds;
import app.ids.ViewIds;
import bluetooth.ActorMessenger;
import bt.session.ActorSession;
import bt.session.Recorders;
import bt.session.SessionBootstrap;
import bt.session.SubApp;
import dog.game.Card;
import dog.game.GameState;
import dog.game.Move;
import syderen.dog.DogApp;
import syderen.dog.DogSpielbrettActivity;
import syderen.dog.GameViewModel;

/**
 * The join screen over the shadow radio, with a host made of the session classes and
 * stand-in listeners on the other end.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientBTActivityTest {

    private BluetoothDevice hostPhone;
    private BluetoothSocket socket;
    private ActivityController<ClientBTActivity> screen;
    private ClientBTActivity client;

    @Before
    public void openScreenWithPairedHost() throws Exception {
        // Both permissions are granted up front so setup does not stop at a permission request;
        // the permission test denies one instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().setName("Spieler-Handy");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        hostPhone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(hostPhone).setName("Gastgeber");
        // The single bonded device is what the paired list later shows, so that list holds exactly
        // one entry.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(hostPhone));
        // The shadow device hands out this one socket for the service.
        socket = hostPhone.createRfcommSocketToServiceRecord(UUID.fromString(
                RuntimeEnvironment.getApplication().getString(StringIds.serviceUuid)));

        // setup drives the screen through create, start and resume; the adapter name set above
        // must appear in its text view.
        screen = Robolectric.buildActivity(ClientBTActivity.class).setup();
        client = screen.get();
        assertEquals("Spieler-Handy", ((TextView) client.findViewById(ViewIds.adapterNameText)).getText().toString());
        client.findViewById(ViewIds.loadPairedButton).performClick();
        ListView devices = client.findViewById(ViewIds.deviceList);
        assertEquals(1, devices.getAdapter().getCount());
        // The item click reaches the list's listener and setItemChecked sets the checked row;
        // after both, the connect button is enabled.
        devices.performItemClick(null, 0, 0);
        devices.setItemChecked(0, true);
        assertTrue(client.findViewById(ViewIds.connectButton).isEnabled());
    }

    @Test
    public void joinsAndGetsRoundAndCardsThroughGameHandler() throws Exception {
        Recorders.Client hostClient = new Recorders.Client();
        Recorders.Listener server = new Recorders.Listener();
        SubApp subApp = new SubApp(hostClient, server, "Gastgeber");
        // The host writes into the feeder, which the screen reads from the socket, and reads the
        // sink, which holds what the screen writes; the player gets asId 2.
        ActorSession session = new ActorSession(shadowOf(socket).getInputStreamFeeder(),
                shadowOf(socket).getOutputStreamSink(), (short) 2, subApp.getEventQueue());
        subApp.addSession(session);

        client.findViewById(ViewIds.connectButton).performClick();
        TextView status = client.findViewById(ViewIds.statusText);
        // Any text means the connect has finished; only then is it checked to be the success
        // message.
        waitFor("connect", () -> status.getText().length() > 0);
        assertEquals("Verbunden", status.getText().toString());
        assertFalse(client.findViewById(ViewIds.connectButton).isEnabled());
        waitFor("join", () -> "Du bist dem Spiel beigetreten".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log.contains("myJoin 2") && hostClient.log.contains("join 2"));

        // A second connect while the client runs is refused.
        assertFalse(client.connectToDevice(0, SessionBootstrap.factory.createClient(null, client)));
        assertEquals("Client already running.", status.getText().toString());

        // The host starts: the board opens and acknowledges over the line.
        hostClient.sendStart((short) 1);
        waitFor("board", () -> shadowOf(client).peekNextStartedActivity() != null);
        Intent board = shadowOf(client).getNextStartedActivity();
        assertEquals(DogSpielbrettActivity.class.getName(), board.getComponent().getClassName());
        // Robolectric only records the started intent, so the board screen is built from it here;
        // once set up it sends its acknowledgement, which the host sees as data 1000 from asId 2.
        DogSpielbrettActivity boardActivity = Robolectric.buildActivity(DogSpielbrettActivity.class, board).setup().get();
        waitFor("acknowledgement", () -> server.log.contains("data 2:1000"));

        // The dealer's messages reach the player's GameState through GameHandler.
        ActorMessenger dealerLine = new ActorMessenger(session);
        dealerLine.startRound(4, 0);
        dealerLine.startExchange();
        for (Card.Rank r : new Card.Rank[] {Card.Rank.A, Card.Rank.N2, Card.Rank.N3, Card.Rank.N4, Card.Rank.N5, Card.Rank.K})
            dealerLine.insertCard(new Card(Card.Suit.Hearts, r));
        dealerLine.addPass();
        GameState me = DogApp.getInstance().getLocalPlayer();
        waitFor("cards", () -> me.getHandSize() == 6);
        assertEquals(0, me.getPlayerIndex());
        assertEquals(GameState.Phase.kartentausch, me.phase);

        // The player's card for the exchange goes back over the line.
        GameViewModel model = new ViewModelProvider(boardActivity, GameViewModel.FACTORY).get(GameViewModel.class);
        Card given = me.getCard(0);
        assertTrue(model.playCard(given));
        waitFor("exchange card", () -> server.data.size() == 2);
        assertEquals(given, ((Move) server.data.get(1).getObject()).card);
    }

    @Test
    public void scansThenReportsAFailedConnection() throws Exception {
        // A scan adds the devices found to the list, once each.
        shadowOf((LocationManager) client.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        client.findViewById(ViewIds.scanButton).performClick();
        assertEquals(View.VISIBLE, client.findViewById(ViewIds.progressIndicator).getVisibility());
        screen.pause().resume();   // left, say for the location settings, and back
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        // The same device is found twice but listed once; with the paired host from setup the list
        // holds two, and the finished broadcast enables the scan button again.
        for (int i = 0; i < 2; ++i)
            client.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        client.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) client.findViewById(ViewIds.deviceList)).getAdapter().getCount());
        assertTrue(client.findViewById(ViewIds.scanButton).isEnabled());

        // The shadow socket fails its connect once it is closed.
        shadowOf(socket).setConnectException(new IOException("Host nicht erreichbar"));
        socket.close();
        client.findViewById(ViewIds.connectButton).performClick();
        waitFor("failed connect", () -> client.findViewById(ViewIds.connectButton).isEnabled());
        assertEquals("Verbindung fehlgeschlagen: Host nicht erreichbar",
                ((TextView) client.findViewById(ViewIds.statusText)).getText().toString());
        assertTrue(client.findViewById(ViewIds.connectButton).isEnabled());
    }

    @Test
    public void connectWaitsForTheHostOffTheUiThread() {
        // The host answers a second after the click; the click returns at once.
        shadowOf(socket).blockConnect();
        Executors.newSingleThreadScheduledExecutor()
                .schedule(() -> shadowOf(socket).unblockConnect(), 1, TimeUnit.SECONDS);
        client.findViewById(ViewIds.connectButton).performClick();
        TextView status = client.findViewById(ViewIds.statusText);
        assertEquals("", status.getText().toString());
        assertFalse(client.findViewById(ViewIds.connectButton).isEnabled());
        waitFor("connect", () -> "Verbunden".equals(status.getText().toString()));
    }

    @Test
    public void oneDeniedPermissionIsNotAskedForAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ClientBTActivity fresh = Robolectric.buildActivity(ClientBTActivity.class).setup().get();
        // The last request is read back and answered with one grant and one denial, in the order
        // of its requested permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(fresh).getLastRequestedPermission();
        fresh.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, shadowOf(fresh).getLastRequestedPermission());   // not asked again
        assertEquals("android.permission.BLUETOOTH_CONNECT permission not granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedScreenFreesTheOldOne() {
        shadowOf((LocationManager) client.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        client.findViewById(ViewIds.scanButton).performClick();
        // After recreate, client still refers to the old screen and screen.get() to the new one;
        // the first broadcast comes before the new screen's scan.
        screen.recreate();
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"));
        client.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        // The new screen's own scan fills its own list.
        screen.get().findViewById(ViewIds.scanButton).performClick();
        client.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        // The old list keeps only the paired host from setup, so the old screen no longer adds
        // devices, while the new list holds the found device once.
        assertEquals(1, ((ListView) client.findViewById(ViewIds.deviceList)).getAdapter().getCount());
        assertEquals(1, ((ListView) screen.get().findViewById(ViewIds.deviceList)).getAdapter().getCount());
    }
}
