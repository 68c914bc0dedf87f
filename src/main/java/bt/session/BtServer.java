/*
 * Shared event queue for the server side. Producers take an event from obtainEvent, which reuses a
 * pooled one or creates a new one, then fill it and pass it to enqueue. The consumer removes
 * events and returns each through recycle, which clears it back into the pool.
 */
package bt.session;

import android.util.Log;

import java.util.Vector;

/** 
 * The BT server queues events and keeps a pool of reusable events.
 */

public class BtServer {

  public Vector events;
  private Vector pool;

  public BtServer() {

    Log.d("BTAND","BTServer instanciation");
    this.events = new Vector();
    this.pool = new Vector();
  }

  public void enqueue(Event e) {
      synchronized (events) {
          if(e.getCode() == 5){
              DataObject d = e.getDataValue();
              Log.v("BT", "Adding Data event: GAO: id = "+d.getGaoId()+", int = "+d.getIntValue());

          }else{
              Log.v("BT", "Adding event "+e.getCode()+" to queue.");
          }
          events.addElement(e);
          // notify must be called while holding the vector's monitor; it wakes the thread blocked
          // in wait on the same vector.
          events.notify();
      }
    }

  public Event obtainEvent() {
    Event event;
    synchronized (pool) {
      if (pool.isEmpty()) {
        event = new Event();
      } else {
        event = (Event)pool.firstElement();
        pool.removeElementAt(0);
      }  // if
    }
    return event;
  }  // obtainEvent

  public void recycle (Event e) {
    e.setAsId((short)0);
    e.setCode(0);
    e.setData(null);

    synchronized (pool) {
        pool.addElement(e);
    }
  }
}
