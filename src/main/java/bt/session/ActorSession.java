/*
 * Represents one peer on the server side. For any id other than 1, it starts a reader thread that
 * deserializes framed events from the peer's input stream and enqueues them on the shared BtServer
 * queue, stamped with this session's own id. Each frame is an int code, a short id and, for code
 * 5, a DataObject. Id 1 is the local session: it has no streams or thread and only pushes events
 * into the same queue through postEvent. The running flag, cleared by stop, ends the read loop
 * once the current frame is finished.
 */
package bt.session;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class ActorSession implements Runnable {

  private final short asId;
  private OutputStream out;
  private InputStream in;
  private BtServer eventQueue;
  public Vector pending;
  private Thread thread;
  public boolean running;
  private String name;
  public boolean joined = false;
  
  public ActorSession(OutputStream out, InputStream in, short asId, BtServer 
                      eventQueue) {

    this.asId = asId;
    this.eventQueue = eventQueue;
    running = true;
    // Only remote sessions keep the streams, and their thread starts reading before the
    // constructor returns.
    if (asId != 1) {  // no reader thread for the local session
      this.out = out;
      this.in = in;
      thread = new Thread(this);
      thread.setName("ActorSession" + asId + "_Th");
      thread.start();
    } else {  // ASId = 1, local session
      pending = new Vector();  // is not needed in other actor sessions
    }
  }

  /**
   * Beendet den Actor.
   */ 
  public void stop() {
    running = false; 
  }
  
  public short getAsId() {
    return asId;
  }

  public OutputStream getOutputStream() {
    return out;
  }

  /**
   * The event carries the ASId the caller passes, not this session's asId; enqueue wakes the
   * SubApp thread waiting on the queue.
   */
  public void postEvent(int eventCode, short ASId, DataObject d) {
      
    Event event = eventQueue.obtainEvent();

    event.setCode(eventCode);
    event.setAsId(ASId);
    event.setData(d);
    eventQueue.enqueue(event);
  }
  public void sendData(DataObject d) {
      Log.d("BTAND", "Actorsession " + asId + " sendData: GaoId = " + d.getGaoId());
    try {
      // A new ObjectOutputStream per call writes a fresh stream header each time, which matches
      // the reader building a new ObjectInputStream per frame.
      ObjectOutputStream oos = new ObjectOutputStream(out);
      
      oos.writeInt (5);
      oos.writeShort(asId);
      oos.writeObject(d);
      oos.flush();
    }catch ( IOException e ) {
        Log.e("BTAND", "IO failed");
        throw new RuntimeException(e);
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void run() {

    while (running) {
      ObjectInputStream ois;
      try {
        // Failing to read the header calls stop, so the continue falls through to the loop test
        // and the thread ends.
        ois = new ObjectInputStream(in);
      } catch (InvalidClassException e) {
        stop();
        throw new RuntimeException(e);
      } catch (IOException e) {
        stop();
        Log.e("ActorSession", "IOException " + e.getMessage());
        e.printStackTrace();
        continue;
      }

      int eventCode;
      try {
        // A failed read of the code is treated as the peer being gone: the thread returns without
        // enqueuing anything.
        eventCode = ois.readInt();
      } catch (IOException e) {
        // Cut off all contact to remote, the other one might already be gone.
        stop();
        return;
      }

      try{

          Log.d("BTAND", "ActorSession " + asId + " received event "+eventCode);

          short sentAsId  = ois.readShort();
          DataObject d = null;
          if(eventCode == 5){
              Log.d("BTAND", "Data Event received by ActorSession " + asId);
              d = (DataObject) ois.readObject();
          }

          // A mismatched id is only logged, and codes 1, 11 and 4 are not checked; in every case
          // the event is stamped with this session's asId, not sentAsId.
          if(asId != sentAsId && (eventCode != 1 && eventCode != 11 && eventCode != 4) )
              Log.w("BTAND","Der Aktor sendete die falsche AsId: "+sentAsId);

          Event event = eventQueue.obtainEvent();

          event.setAsId(asId);
          event.setCode(eventCode);
          event.setData(d);

          eventQueue.enqueue(event);
      } catch (InvalidClassException e) {
          stop();
          throw new RuntimeException(e);
      } catch ( IOException e ) {
          stop();
          Log.e("ActorSession", "IOException " + e.getMessage());
          e.printStackTrace();
      } catch (ClassNotFoundException ex){
          stop();
          throw new RuntimeException(ex);
      }
    }
    Log.w("ActorSession", "Beende ActorSession " + asId);
  }
}
