package bt.session;

import android.util.Log;

/**
 * This performs the joining of the actor client of the gasp server
 * 
 */
public abstract class GaspClient extends AsIdBase {

  private BtClient btClient;

  //if this will be set to a value, it should send events here!
  private ActorSession actorSession;

  //This is called from children of this class. The constructor needs to be 
  //here since else we cannot create a new BtClient.
  public GaspClient() {
    super();
      System.err.println("GASPCLIENT IN constructor");
    Log.i("BT","GASPClient instanciation");
    btClient = new BtClient(this);

      System.err.println("GASPCLIENT OUT constructor");
  }

  public BtClient getBtClient() {
    return btClient;
  }
  
  
// ---------------------------- Abstract callbacks -----------------------------

  public abstract void onStart();
  public abstract void onEnd(int asId);
  public abstract void onQuit(int asId);
  public abstract void onData(int asId, DataObject d);
  public abstract void onJoin(short asId);
  public abstract void onMyJoin(short asId);
  public abstract void onDisconnect();

//------------------------------ Event entry point -----------------------------

  public void dispatch(Event event) {

    int code = event.getCode();
    switch (code) {

      case 1:
        this.onJoin(event.getAsId());
        break;
        
      case 2:
          Log.v("BT", "Received Start event: (from) asid = "+ event.getAsId());
        this.onStart();
        break;

      case 3:
        this.onEnd(event.getAsId());
        break;

      case 4:
        onQuit(event.getAsId());
        break;

      case 5:
        DataObject d = event.getDataValue();
        Log.v("BT", "Received Data event: GAO: id = "+d.getGaoId()+", int = "+d.getIntValue());
        onData(event.getAsId(), d);
        break;

      case 11:
        this.onMyJoin(event.getAsId());
          this.setAsId(event.getAsId());
        break;
      case 20:
        this.onDisconnect();
        break;
      default:
        Log.e("BT","Unknown Event of type "+code);
    }
  }

  public void setAsId(short asId) {
    this.asId = asId;
  }

  public void setActorSession (ActorSession master) {
    this.actorSession = master;
  }

  public boolean sendStart (short asId) {
    if (actorSession == null) {
      btClient.sendEvent (2, asId, null);
    } else {
      actorSession.postEvent(2, asId, null);
    }
    return true;
  }
}
