package bt.session;

import android.util.Log;

/**
 * The GaspClient to be used inside a core game. 
 * GaspChannel implements the API to be used in a core game.
 */
public class GaspChannel extends AsIdBase {

  //Only one of both may be set.
  private BtClient btClient;
  private final ActorSession actorSession;

  public GaspChannel(BtClient client, ActorSession master) {

    super();

    this.actorSession = master;
    this.btClient = client;

    if(client != null && master != null)
        Log.e("BTAND","Einer der beiden Parameter muss null sein! "+client+" " + master);

  }

  // ----------------------  API for the core games -------------------------

    /**
     * Send a data object over the connection.
     */
    public void sendData (DataObject d) {

        Log.d("BTAND","GASPClient.sendData(aSID "+getAsId()+")");

        if (actorSession == null) {
            Log.d("BTAND","Bluetooth way");
            btClient.sendEvent (5, getAsId() , d);
        } else {
            Log.d("BTAND","monAS way");
            actorSession.postEvent(5,getAsId(), d);
      }
    }

    public int sendMyJoin (int serverIp, int portNumber) {
        if (actorSession == null) {
            btClient.sendEvent (11, getAsId(), null);
        } else {
            actorSession.postEvent(11, getAsId(), null);
        }
        Log.i("BT","GASPCLIENT sent myJoin event");
        return 0;
    }
}
