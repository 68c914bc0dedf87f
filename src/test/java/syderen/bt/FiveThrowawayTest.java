package syderen.bt;

import static bt.session.Recorders.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import java.util.*;
import app.ids.ViewIds;
import bt.session.*;
import dog.game.GameState;
import syderen.dog.*;

@RunWith(RobolectricTestRunner.class)
public class FiveThrowawayTest {
    @Test
    public void five() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        HostBTActivity host = Robolectric.buildActivity(HostBTActivity.class).setup().get();
        List<Recorders.Client> players = new ArrayList<>();
        List<GaspChannel> chans = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i);
            BluetoothSocket socket = shadowOf(host.serverSocket).deviceConnected(phone);
            Recorders.Client player = new Recorders.Client();
            player.getBtClient().setInputStream(shadowOf(socket).getOutputStreamSink());
            player.getBtClient().setOutputStream(shadowOf(socket).getInputStreamFeeder());
            player.getBtClient().getThread().start();
            GaspChannel channel = new GaspChannel(player.getBtClient(), null);
            Thread.sleep(300);
            channel.sendMyJoin(0, 0);
            players.add(player); chans.add(channel);
            final int n = i;
            waitFor("join", () -> player.log.contains("myJoin " + (n + 2)));
        }
        host.findViewById(ViewIds.startButton).performClick();
        waitFor("start", () -> players.get(3).log.contains("start"));
        GameState me = DogApp.getInstance().getLocalPlayer();
        System.out.println("VOR " + me.getBoard().getTrackSize());
        Intent board = shadowOf(host).getNextStartedActivity();
        DogSpielbrettActivity b = Robolectric.buildActivity(DogSpielbrettActivity.class, board).setup().get();
        for (GaspChannel c : chans) c.sendData(new DataObject(1000));
        waitFor("round", () -> me.getHandSize() == 6);
        System.out.println("NACH " + me.getBoard().getTrackSize() + " idx " + me.getPlayerIndex());
        View root = b.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("LAYOUT OK");
    }
}
