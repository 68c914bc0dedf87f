/*
 * Client side of a Bluetooth game session: it counts joins, shows toasts for session events, and
 * on start begins the local player's round and opens the board screen. Incoming data is forwarded
 * as Android Messages to a GameHandler, with arg1 holding the DataObject id, arg2 the int value
 * and obj any object payload. The handler only exists once onStart has run, so data that arrives
 * earlier is logged and dropped.
 */
package bluetooth;

import bt.session.DataObject;
import bt.session.GaspClient;

import res.Strings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import syderen.dog.DogApp;
import syderen.dog.DogSpielbrettActivity;
import syderen.dog.GameHandler;
import syderen.dog.BoardFragment;

public class BluetoothUiListener extends GaspClient {

    private Handler uiHandler;
    private Activity activity;

    /**
     * Player count as seen by this client, later used in onStart to pick a four- or six-seat
     * table.
     */
    private int playerCount =1;
    public BluetoothUiListener(Activity activity) {
        this.activity = activity;
    }

    private void showToast(){
        Toast.makeText(activity,Strings.disconnected,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDisconnect() {

        // Session callbacks may arrive off the UI thread, so the toast is posted to it.
        activity.runOnUiThread(()->this.showToast());
    }

    @Override
    public void onData(int asId, DataObject data) {
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            // When there is no object payload, msg.obj stays null.
            if (data.getObject() != null) msg.obj = data.getObject();
            msg.arg1 = data.getGaoId();
            msg.arg2 = data.getIntValue();
            uiHandler.sendMessage(msg);
        } else {
            Log.w("BT", "uiHandler null. Did you send startEvent?");
        }
    }

    @Override
    public void onEnd(int asId) {
    }

    @Override
    public void onJoin(final short asId) {

        CharSequence text;
        // On its own join the count is set to its own asId, assuming every lower asId has already
        // joined; each later join from another actor adds one.
        if (getAsId() == asId) {
            playerCount=getAsId();
            text= activity.getString(Strings.ownJoin);
        } else {
            playerCount++;
            text= activity.getString(Strings.playerPrefix) + " " + asId + activity.getString(Strings.joinedSuffix);
        }
        Log.d("BT","Join event with asid "+asId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onMyJoin(short asId) {
        Log.d("BT","MyJoinEvent:"+asId);
    }

    @Override
    public void onQuit(int asId) {
    }

    @Override
    public void onStart() {
        Log.v("BTAND", "Das ist wohl die asId des Actors, der den STart ausgel\u00f6st hat. Erwarte 1, Ist: " + getAsId());
            // Converts the session's asId, counted from 1, into a player index counted from 0.
            int playerId = getAsId() - 1;

            // The dealer fills the table with robots to four seats, or to six from five players on.
            ((DogApp) activity.getApplication()).getLocalPlayer().startRound(playerCount > 4 ? 6 : 4, playerId);
            // Created after startRound and bound to the main looper, so forwarded messages are
            // handled on the UI thread; until this assignment onData discards data.
            uiHandler = new GameHandler(((DogApp) activity.getApplication()).getLocalPlayer(),
                    Looper.getMainLooper());

            activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(activity,
                                DogSpielbrettActivity.class);
                        i.putExtra("FragmentClass", BoardFragment.class);
                        activity.startActivity(i);

                    }
                });

    }

}
