package bt.session;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A client polls a bluetooth connection and passes the received events to its
 * GaspClient for processing.
 */ 
public class BtClient implements Runnable {

  private InputStream in;
  private OutputStream out;
  private boolean stopped = false;
  private GaspClient gaspClient;

  private Thread thread;
  private Vector pending;  // pool of reusable events
  public Vector received;
  
  public BtClient(GaspClient client) {
    this.gaspClient = client;
    pending = new Vector();
    received = new Vector();
    stopped = false;
    thread = new Thread(this);
    thread.setName("BTClient_Th");
  }
  
  //Runnable interface
  @Override
  public void run() {

    // loop until stopped

    readLoop();
    // reaching this point means the read loop has ended
    Log.d("BTAND","BTClient The thread die");
  }

  /**
   * Loop to read the BT data.
   */
  private void readLoop() {

    while (!stopped) {
        Event event = obtainEvent();
      try {
        ObjectInputStream ois = new ObjectInputStream(in);
        int code = ois.readInt();
        short ASId = ois.readShort();
        event.setCode(code);
        event.setAsId(ASId);
        if(code == 5){
            event.setData((DataObject) ois.readObject());
        }
      } catch (IOException e) {
        Log.e("BTAND","Exeption "+e.getMessage());
        e.printStackTrace();
        stopped = true;

        event.setCode(20);

        // This one might be used often to record the normal quit of the client.

      } catch(ClassNotFoundException e){
        Log.e("BTAND","ClassNotFoundException: "+e.getMessage());
        event.setCode(21);
      }
      
      // Send event to client.
      // the client will dispatch the events his own way
      gaspClient.dispatch(event);
    }
    Log.w("BTAND","Terminating BtClient asid "+gaspClient.getAsId());
  }


  void stop() {
    synchronized(this) {
      stopped = true;
      this.notify();
    }
    Log.d("BTAND","BTClient destroyed!");
    try {
      thread.join();
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
  }
  
  public Event obtainEvent() {
    Event event;
    if (pending.isEmpty()) {
      event = new Event();
    } else {
      synchronized (pending) {
        event = (Event)pending.firstElement();
        pending.removeElementAt(0);
      }  // synchronized
    }  // if
    return event;
  }  // obtainEvent

  public Thread getThread() {
    return thread;
  }
  
  public void sendEvent(int eventCode, short asId, DataObject d) {
    Log.d("BT", "send event " + eventCode);
    try {
      ObjectOutputStream oos = new ObjectOutputStream(out);
      oos.writeInt (eventCode);
      oos.writeShort(asId);
      if(eventCode == 5){
          oos.writeObject(d);
      }
      oos.flush();
    } catch (IOException ex) {
      Log.e("BT", "sendEvent failed " + ex.getMessage());
      ex.printStackTrace();
      stop();
    }
  }
  
  public void setInputStream(InputStream s) {
    in = s;
  }

  public void setOutputStream(OutputStream s) {
    out = s;
  }
}
