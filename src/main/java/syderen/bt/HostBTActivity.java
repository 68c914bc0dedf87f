package syderen.bt;

import bt.session.ActorSession;
import bt.session.SessionApplication;
import bt.session.SessionBootstrap;
import bt.session.SubApp;

import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import res.Strings;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.UUID;

/**
 * The host of a Bluetooth game: starts the session with the phone's name, accepts the players
 * that connect to the service UUID as {@link ActorSession}s and starts the game for all of them.
 * The joins themselves are shown as toasts by the session's client.
 */
public class HostBTActivity extends ComponentActivity {

    private static final String LOG_TAG = "BT";

    private TextView statusText;
    /**
     * One row per accepted player, in the order of their asIds.
     */
    private ArrayAdapter joinedAdapter;
    /**
     * Accepts the players' connections; closed on back.
     */
    BluetoothServerSocket serverSocket;

    /**
     * Starts the session and, with an adapter, waits for players on a thread of its own.
     */
    private void startHosting() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String phoneName = (bluetoothAdapter != null) ? bluetoothAdapter.getName() : null;
        if (phoneName == null)
            phoneName = Build.MODEL;
        ((TextView) findViewById(ViewIds.adapterNameText)).setText(phoneName);
        SessionBootstrap.startSession(this, phoneName);
        findViewById(ViewIds.startButton).setEnabled(true);
        if (bluetoothAdapter == null) {
            statusText.setText(StringIds.noAdapter);
            return;
        }
        try {
            serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(phoneName,
                    UUID.fromString(getString(StringIds.serviceUuid)));
        } catch (IOException e) {
            statusText.setText(getString(StringIds.listenFailed) + e.getMessage());
            return;
        }
        Thread t = new Thread(this::acceptPlayers);
        t.setName("HostBT_Th");
        t.start();
    }

    /**
     * Wraps each accepted socket in an ActorSession with the next asId, 2, 3, ..., 6, and adds it
     * to the session. Ends after asId 6, or when the server socket fails or is closed.
     */
    private void acceptPlayers() {
        SubApp subApp = ((SessionApplication) getApplication()).getSessionHolder().getSubApp();
        short nextAsId = 2;
        try {
            while (nextAsId <= 6) {
                BluetoothSocket socket = serverSocket.accept();
                // The session reads at once; holding the queue keeps its join waiting until the
                // session is added, since the SubApp finds a session by its asId.
                synchronized (subApp.getEventQueue().events) {
                    subApp.addSession(new ActorSession(socket.getOutputStream(),
                            socket.getInputStream(), nextAsId, subApp.getEventQueue()));
                }
                String row = getString(Strings.playerPrefix) + " " + nextAsId + ": "
                        + socket.getRemoteDevice().getName();
                nextAsId++;
                runOnUiThread(() -> joinedAdapter.add(row));
            }
            // Five players and the host fill the six seats, so no more are listened for.
            serverSocket.close();
        } catch (IOException e) {
            Log.d(LOG_TAG, "Keine weiteren Verbindungen: " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityHostBt);
        statusText = findViewById(ViewIds.statusText);

        ListView joinedList = findViewById(ViewIds.joinedList);
        joinedList.setAdapter(joinedAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1));

        // Button: Start. The session's client sends the start; its server builds the dealer.
        Button startButton = findViewById(ViewIds.startButton);
        startButton.setOnClickListener((v) -> {
            // Disabled so the game starts once.
            v.setEnabled(false);
            ((SessionApplication) getApplication()).getSessionHolder().getClient().sendStart((short) 1);
        });
        // Stays disabled until the session runs.
        startButton.setEnabled(false);

        // From Android 12 (API 31) on, the adapter's name and listening need BLUETOOTH_CONNECT.
        ActivityResultLauncher permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), (granted) -> {
                    if (granted) {
                        startHosting();
                    } else {
                        Toast.makeText(this, "Permission not granted.", Toast.LENGTH_LONG).show();
                    }
                });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)) {
            permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            startHosting();
        }
    }
}
