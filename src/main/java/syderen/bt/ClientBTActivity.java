package syderen.bt;

import bt.session.GaspChannel;
import bt.session.GaspClient;
import bt.session.SessionApplication;
import bt.session.SessionBootstrap;
import bt.session.SessionHolder;

import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;

import viewmodel.ClientViewModel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * In the BT Center the client discovers available BT servers/devices.
 * <p></p>
 * The user selects the device (server) with which it wants to connect.
 * Following the connection a {@link GaspChannel} is established with the device.
 */
public class ClientBTActivity extends ComponentActivity {

    private static final String LOG_TAG = "BT";

    /**
     * The discovery receiver is kept in viewModel.receiver. startDiscovery replaces it, onPause
     * unregisters it, onResume registers it again and onDestroy drops it.
     */
    private ClientViewModel viewModel = null;
    /**
     * TextView for displaying status messages.
     */
    private TextView statusText;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Adapter for the Listview holding the list of available BT devices.
     */
    private ArrayAdapter deviceAdapter;
    /**
     * Set by connectToDevice. closeSocket closes it whenever it is non-null.
     */
    private BluetoothSocket bluetoothSocket;

    /**
     * Requests the Bluetooth scan and connect permissions on Android 12 and later.
     */
    private ActivityResultLauncher permissionsLauncher = null;
    /**
     * onStart creates only the launcher matching the SDK branch in setupBluetooth; the other one
     * stays null.
     */
    private ActivityResultLauncher enableBluetoothLauncher = null;

    /**
     * Closes the socket first, then cancels discovery. A null adapter, when setup has not
     * completed, skips the cancel.
     */
    private void stopDiscovery() {
        closeSocket();
        if (bluetoothAdapter != null)
            bluetoothAdapter.cancelDiscovery();
    }

    /**
     * Registers the discovery receiver for the two actions it handles, for a scan and again on
     * resume.
     */
    private void registerDiscoveryReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(viewModel.receiver, filter);
    }

    private void closeSocket() {
        try {
            if (bluetoothSocket != null)
                bluetoothSocket.close();
        } catch (IOException e) {
            // A failing close is only logged, so the back navigation that calls this still
            // proceeds.
            e.printStackTrace();
        }
    }

    /**
     * Runs from onStart and again from each permission or enable callback that grants, so repeated
     * calls must be harmless. The adapter is fetched only after permissions pass.
     */
    private void setupBluetooth() {
        boolean result;
        // From Android 12 (API 31) on, scanning and connecting need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            result = requestScanConnectPermissions();
        } else {
            result = requestLegacyPermissions();
        }
        if (result) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The result (request code 1) is only logged in onActivityResult. Setup
                    // continues here without waiting for it.
                    startActivityForResult(enableBtIntent, 1);
                }
                // loadPairedDevices dereferences bluetoothAdapter, so its button is enabled only
                // once an adapter exists.
                findViewById(ViewIds.loadPairedButton).setEnabled(true);
                ((TextView) findViewById(ViewIds.adapterNameText)).setText(bluetoothAdapter.getName());
            }
        }
    }

    /**
     * Checks the <code>BLUETOOTH_SCAN</code> and <code>BLUETOOTH_CONNECT</code> permissions and requests them when missing.
     *
     * @return <code>true</code> when both permissions are granted
     */
    private boolean requestScanConnectPermissions() {
        boolean result = true;

        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.BLUETOOTH_SCAN;
        permissions[1] = Manifest.permission.BLUETOOTH_CONNECT;

        // Once one permission is missing, result stays false. The whole array is requested
        // together, even if only one is missing.
        boolean needRequest = false;
        for (String p : permissions) {
            if (!result
                    || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, p)) {
                needRequest = true;
                result = false;
            }
        }
        if (needRequest) {
            // The answer arrives in handlePermissionResults, which reruns setupBluetooth once both
            // are granted.
            permissionsLauncher.launch(permissions);
        }
        return result;
    }

    /**
     * Requests permissions in the style used before Android 12.
     * <p></p>
     * When necessary it asks the user to enable Bluetooth or to grant the fine location permission.
     *
     * @return <code>true</code> can proceed, <code>false</code> - a permission is not granted yet
     */
    private boolean requestLegacyPermissions() {
        boolean result = true;

        // If either permission is missing, the enable request is launched instead and setup stops.
        // handleEnableResult retries on RESULT_OK.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
                || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)) {

            // Ask the user to enable Bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBluetoothLauncher.launch(enableBtIntent);
            return false;
        }

        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            result = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The dialog cannot be cancelled, so its only exit is Ok, which issues the same
                // request code 1 handled in onRequestPermissionsResult.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(StringIds.locationRationale);
                    builder.setTitle("Tschigg");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ClientBTActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            }
        }

        return result;
    }


    /**
     * Loads the paired bluetooth devices.
     * <p></p>
     * The clicked button is hidden afterwards.
     * @param v the clicked button
     */
    private void loadPairedDevices(View v) {
        // INVISIBLE alone keeps the space, so the height is also zeroed below.
        v.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = 0; // Set the height to 0 to collapse the button
        v.setLayoutParams(params);
        // Reachable only after setupBluetooth found an adapter, because that is where this button
        // is enabled.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices())
            addDevice(device);
    }

    /**
     * Receives every requested permission at once. setupBluetooth runs once, and only when every
     * entry is granted; each denial shows a toast and asks for nothing again. An empty result, a
     * cancelled request, runs nothing.
     */
    private void handlePermissionResults(Map result) {
        boolean allGranted = !result.isEmpty();
        Iterator it = result.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            boolean value = (boolean) entry.getValue();
            if (!value) {
                allGranted = false;
                Toast.makeText(this, entry.getKey() + " permission not granted.", Toast.LENGTH_LONG).show();
            }
        }
        if (allGranted)
            setupBluetooth();
    }

    private void handleEnableResult(ActivityResult result) {
        // Any value other than RESULT_OK shows the toast and leaves setup undone.
        if (result.getResultCode() == Activity.RESULT_OK) {
            setupBluetooth();
        } else {
            Toast.makeText(this, "Permission not granted.", Toast.LENGTH_LONG).show();
        }
    }

    // Opens the location settings so that GPS can be enabled
    private void openLocationSettings(DialogInterface dialog, int whichButton) {
        // onActivityResult has no branch for request code 2, so discovery must be started again by
        // the user.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }

    /**
     * Adds the device (BluetoothDevice) represented by the parameter device to the listView adapter.
     * <p></p>
     * Prevents double element via check of MAC.
     *
     * @param device the device to add, ignored when <code>null</code>
     */
    private void addDevice(BluetoothDevice device) {
        if (device != null) {
            // Compares by MAC address, so a device reported repeatedly by ACTION_FOUND or already
            // loaded from the paired list appears once. Null items are skipped.
            for (int i = deviceAdapter.getCount() - 1; i >= 0; i--) {
                BluetoothDevice item = (BluetoothDevice) deviceAdapter.getItem(i);
                if (item == null) {
                    continue;
                }
                if (item.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            deviceAdapter.add(device);
            Log.d(LOG_TAG, "Added device from ACTION_FOUND");
        }
    }

    /**
     * Starts discovery and thereby blinders the user-interaction.
     */
    private void startDiscovery() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Scanning starts only with the GPS provider enabled. Otherwise the dialog leads to
        // location settings and nothing is scanned.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringIds.enableGpsMessage);
            builder.setTitle("Tschigg");
            builder.setPositiveButton("Ok", (d, which) -> openLocationSettings(d, which));
            builder.setCancelable(false);
            builder.create().show();
        } else { // GPS is enabled
            if (viewModel.receiver != null) {
                // The previous receiver is unregistered first; otherwise it would stay registered
                // alongside the new one and keep calling addDevice.
                unregisterReceiver(viewModel.receiver);
            }
            viewModel.receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        addDevice(device);
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        findViewById(ViewIds.progressIndicator).setVisibility(View.INVISIBLE);
                        findViewById(ViewIds.scanButton).setEnabled(true);
                    }
                }
            };
            // Registered before discovery starts, so no early ACTION_FOUND broadcast is missed.
            registerDiscoveryReceiver();
            if (bluetoothAdapter != null) {
                int state = bluetoothAdapter.getState();
                // In any state other than STATE_ON, only an error is logged; the indicator and
                // scan button stay unchanged.
                if (state == BluetoothAdapter.STATE_ON) {
                    if (bluetoothAdapter.startDiscovery()) {
                        findViewById(ViewIds.progressIndicator).setVisibility(View.VISIBLE);
                        // Re-enabled when ACTION_DISCOVERY_FINISHED arrives in the receiver.
                        findViewById(ViewIds.scanButton).setEnabled(false);
                    } else {
                        Toast.makeText(this, "Something is wrong.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e(LOG_TAG, "BluetoothAdapter is not STATE_ON");
                }
            } else {
                Toast.makeText(this, "No Bluetooth adapter found.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Connects to the selected device and starts the client thread on its socket. Blocks while
     * the socket connects, so the connect button runs it on a thread of its own; the status text
     * is set on the UI thread.
     * @param itemNum number of the clicked <code>ListView</code> item
     * @param snapClient the client using the socket
     * @return <code>true</code> when the connection was established
     */
    protected boolean connectToDevice(int itemNum, GaspClient snapClient) {
        // Only the upper bound is checked here. The connect button is enabled only after a click
        // on a position >= 0.
        if (itemNum < deviceAdapter.getCount()) {
            // An ongoing scan slows an RFCOMM connect, so discovery is cancelled first.
            bluetoothAdapter.cancelDiscovery();

            Thread t = snapClient.getBtClient().getThread();
            SessionHolder running = ((SessionApplication) getApplication()).getSessionHolder();
            // A client thread of the running session that is still alive means an earlier
            // connection is running, so no second socket is opened.
            if (running != null && running.getClient() != null && running.getClient().getBtClient().getThread().isAlive()) {
                Log.w(LOG_TAG, "BTC Th already alive.");
                runOnUiThread(() -> statusText.setText("Client already running."));
                return false;
            } else {
                try {
                    // A malformed UUID string throws IllegalArgumentException, caught below.
                    UUID uuid = UUID.fromString(this.getResources().getString(StringIds.serviceUuid));
                    BluetoothDevice target = (BluetoothDevice) deviceAdapter.getItem(itemNum);
                    bluetoothSocket = target.createRfcommSocketToServiceRecord(uuid);
                    // Blocks until the link is up or an IOException is thrown.
                    bluetoothSocket.connect();
                    // Both streams are set before t.start(), so the thread sees them when it
                    // begins.
                    snapClient.getBtClient().setOutputStream(bluetoothSocket.getOutputStream());
                    snapClient.getBtClient().setInputStream(bluetoothSocket.getInputStream());
                    t.start();
                    runOnUiThread(() -> statusText.setText(StringIds.clientConnected));
                    return true;
                } catch (IllegalArgumentException iae) {
                    Log.e(LOG_TAG, "Problem mit UUID " + this.getResources().getString(StringIds.serviceUuid));
                } catch (IOException ioe) {
                    // The connection attempt failed.
                    try {
                        Log.e(LOG_TAG, "socket.connect() failed.");
                        // A failed socket is closed here but stays referenced in bluetoothSocket.
                        if (bluetoothSocket != null)
                            bluetoothSocket.close();
                    } catch (IOException ce) {
                        ce.printStackTrace();
                    }
                    runOnUiThread(() -> statusText.setText(getString(StringIds.connectionFailed) + ioe.getMessage()));
                    ioe.printStackTrace();
                }
            }
        }
        return false;
    }

    //region Lifecycle
    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.d("BTAND", "BT enabled");

            } else {
                Log.d("BTAND", "BT not enabled");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes any socket and cancels discovery before the default back handling.
        stopDiscovery();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityClientBt);
        viewModel = new ViewModelProvider(this).get(ClientViewModel.class);
        statusText = findViewById(ViewIds.statusText);

        ListView deviceList = findViewById(ViewIds.deviceList);
        // 48sp converted to pixels. For example, a scaled density of 2.0 gives 96 px.
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 48, getResources().getDisplayMetrics());
        deviceList.setAdapter(deviceAdapter = new ArrayAdapter(deviceList.getContext(), android.R.layout.simple_list_item_single_choice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view;
                if (convertView == null) {
                    view = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, null);

                } else {
                    // Recycled rows reuse convertView, so the text and height are reset on every
                    // call.
                    view = (TextView) convertView;
                }
                BluetoothDevice item = (BluetoothDevice) getItem(position);
                // A device without a name shows as "null" followed by its address.
                view.setText(item.getName() + '\n' + item.getAddress());
                view.setHeight(height);
                return view;
            }
        });
        // Single choice lets getCheckedItemPosition report the row to connect to.
        deviceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Button: Discover
        Button scanButton = findViewById(ViewIds.scanButton);
        scanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDiscovery();
            }
        });

        // Button: Load
        Button loadPairedButton = findViewById(ViewIds.loadPairedButton);
        loadPairedButton.setOnClickListener((v) -> loadPairedDevices(v));

        // Button: Connect
        Button connectButton = findViewById(ViewIds.connectButton);
        connectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new holder and client are made per click. They are stored on the application
                // only if the connection succeeds; otherwise they are dropped.
                SessionHolder sessionHolder = new SessionHolder();
                GaspClient snapClient = SessionBootstrap.factory.createClient(sessionHolder, ClientBTActivity.this);
                int checkedItem = deviceList.getCheckedItemPosition();
                // Disabled while the connect runs, and for good once it succeeds, so a second
                // click cannot start another client. The list is disabled too, as a row click
                // enables the button.
                v.setEnabled(false);
                deviceList.setEnabled(false);
                Thread t = new Thread(() -> {
                    boolean connected = connectToDevice(checkedItem, snapClient);
                    runOnUiThread(() -> {
                        deviceList.setEnabled(true);
                        if (connected) {
                            ((SessionApplication) getApplication()).setSessionHolder(sessionHolder);
                            sessionHolder.setClient(snapClient);
                            GaspChannel gaspChannel = new GaspChannel(snapClient.getBtClient(), null);
                            sessionHolder.setChannel(gaspChannel);
                            gaspChannel.sendMyJoin(0, 0);
                        } else {
                            v.setEnabled(true);
                        }
                    });
                });
                t.setName("ClientBT_Th");
                t.start();
            }

        });
        // Stays disabled until a list row is clicked.
        connectButton.setEnabled(false);

        // Callback on selecting a BT device.
        deviceList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View view, int position, long id) {
                if (position >= 0) {
                    connectButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver refers to this activity, so a recreated one must not take it over; it
        // makes its own with its next scan.
        viewModel.receiver = null;
    }

    @Override
    public void onPause() {
        // viewModel.receiver keeps its reference after unregistering, so onResume can register it
        // again.
        super.onPause();
        // Don't forget to unregister the ACTION_FOUND receiver.
        if (viewModel.receiver != null)
            unregisterReceiver(viewModel.receiver); // Has been registered if clicked startDiscovery
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Request code 1 is only used for the single fine-location request, so grantResults[0]
            // is that permission. An empty result is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupBluetooth();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel.receiver != null)
            registerDiscoveryReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The launcher must exist before setupBluetooth below, which may launch it at once.
            permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::handlePermissionResults);
        } else {
            enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleEnableResult);
        }
        setupBluetooth();
    }
    //endregion
}
