/*
 * Runs the server-side event loop. One thread waits on the shared BtServer queue, and each time it
 * is woken it drains every queued event, passes each by code to the SessionListener, then relays a
 * derived event to sessions. Sessions sit in a vector indexed by asId minus one, with the local
 * session as id 1 at index 0. Delivery to id 1 calls the local GaspClient's dispatch directly,
 * while other ids are written to that session's output stream. Draining happens under the queue's
 * monitor, so enqueue blocks until a drain ends and the thread waits again.
 */
package bt.session;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class SubApp implements Runnable {

  private Vector sessions;   // ActorSessions
  private Vector pending;
  private BtServer eventQueue;
  private boolean running;
  private ActorSession localSession;  // same event queue for all ActorSessions so
                                      // that events can be processed sequentially
  private GaspClient client;
  private SessionListener listener;
  
  public SubApp(GaspClient client, SessionListener listener, String phoneName) {

    this.listener = listener;
    this.client = client;
    
    if(client == null)
        System.out.println("Contract violation. SubApplication gibts nur Serverseitig, wo der Client im App stehen muss.");

    sessions = new Vector();
    pending = new Vector();
    eventQueue = new BtServer();
    // The local session shares this queue, so events the local client posts are processed in
    // sequence with remote ones.
    localSession = new ActorSession(null, null, (short)1, eventQueue);  // 1 is server

    localSession.setName(phoneName);
    // The client gets id 1 and the local session before the thread starts, so its sends go through
    // postEvent instead of Bluetooth.
    this.client.setAsId((short)1);
    sessions.addElement(localSession);
    this.client.setActorSession(localSession);
    // The local session counts as joined from the start, so it receives START and END broadcasts.
    localSession.joined = true;
    listener.subApp = this;

    running = true;
    Thread subApplThread = new Thread(this);
    subApplThread.setName("SubAppInstance_Th");
    subApplThread.start();
  }
  
  public int getSessionCount() {
    return sessions.size();
  }
  
  /**
   * getSession assumes the nth session added has id n; for example, the third session added must
   * have id 3, or lookups return the wrong session.
   */
  public void addSession(ActorSession session) {
        sessions.add(session);
        Log.d("BTAND","Added ActorSession "+session.getAsId()+". Total Sessions: " + sessions.size());
  }

  public ActorSession getSession(short id) {
    // Id 1 maps to index 0, the local session.
    return (ActorSession)sessions.elementAt(id - 1);
  }

  public Vector getSessions() {
    return sessions;
  }
  
  public BtServer getEventQueue() {
    return eventQueue;
  }

  /**
   * SubApp to deal with an event recieved by a local Actor session.
   */ 
  private void dispatchQuit(Event event) {
    listener.onQuit(event);

      // The quit notice goes to every session in the vector, joined or not, including the one
      // quitting.
      Event tmpEv = eventQueue.obtainEvent();
      tmpEv.setAsId(event.getAsId());
      tmpEv.setCode(4);
      tmpEv.setData(null);

      Log.d("BTAND","<-S QUIT");

      // tell all sessions that this one is quitting (including him)
      for(int j = 0; j < sessions.size(); j++){
          Log.d("BTAND","Sending to :"+((ActorSession) sessions.elementAt(j)).getAsId());
          sendEventTo(((ActorSession) sessions.elementAt(j)).getAsId(), tmpEv);
      }
  }

  private void dispatchData(Event event) {
      Log.d("BTAND", "Received data event from ActorSesseion " + event.getAsId());
      listener.onData(event);
  }

  private void dispatchJoin (Event event) {

    listener.onJoin(event);

      Event tmpEv = eventQueue.obtainEvent();
      tmpEv.setAsId(event.getAsId());
      tmpEv.setCode(1);
      tmpEv.setData(null);

      // JOIN goes to every session, including the one that joined.
      for(int j = 0; j < sessions.size(); j++){
          Log.d("BT","Sending join event to :"+((ActorSession) sessions.elementAt(j)).getAsId());
          sendEventTo(((ActorSession) sessions.elementAt(j)).getAsId(), tmpEv);
      }
  }

  private void dispatchEnd (Event event) {
    listener.onEnd (event);
      Event tmpEv = eventQueue.obtainEvent();
      tmpEv.setAsId(event.getAsId());
      tmpEv.setCode(3);
      tmpEv.setData(null);

      Log.d("BTAND", "<-S END");

      // tell all joined sessions about the end
      for(int j = 0; j < sessions.size(); j++){
          // END goes only to sessions whose joined flag is set.
          if(((ActorSession) sessions.elementAt(j)).joined){
              Log.d("BTAND","Sending to :"+((ActorSession) sessions.elementAt(j)).getAsId());
              sendEventTo(((ActorSession) sessions.elementAt(j)).getAsId(), tmpEv);
          }
      }
  }

  private void dispatchMyJoin (Event event) {

    // The joiner is marked before the broadcasts, so it is included in later START and END relays.
    for(int j = 0; j < sessions.size();j++){
        if(((ActorSession)sessions.elementAt(j)).getAsId() == event.getAsId())
            ((ActorSession)sessions.elementAt(j)).joined = true;
    }

    Log.d("BT","Received MyJoin Event. AsId: "+event.getAsId());
    // Notify the listener that the session has joined.
    listener.onMyJoin(event);

    Event tmpEv = eventQueue.obtainEvent();
    tmpEv.setAsId(event.getAsId());
    tmpEv.setCode(11);
    tmpEv.setData(null);

    Log.d("BTAND", "<-S MyJoinE");

    // The joiner first gets its own code 11 reply, which GaspClient uses to set its asId.
    // dispatchJoin then calls listener.onJoin and sends JOIN to everyone, so the listener sees
    // onMyJoin and then onJoin for the same event.
    sendEventTo(event.getAsId(), tmpEv);
    dispatchJoin(event);
  }

    /**
     * Notifies the listener of the start and forwards a START event to all joined sessions.
     */
    private void dispatchStart (Event event) {
        int j;
        for (j=0; j<sessions.size(); j++) {
            boolean secondJoined = ((ActorSession) sessions.elementAt(j)).joined;
        }
        listener.onStart(event);

        Event tmpEv = eventQueue.obtainEvent();
        tmpEv.setAsId(event.getAsId());
        tmpEv.setCode(2);
        tmpEv.setData(null);

        for (j=0; j<sessions.size(); j++) {
            if (((ActorSession) sessions.elementAt(j)).joined) {
                Log.v("BT", "Sending start event to asid: " + ((ActorSession) sessions.elementAt(j)).getAsId());
                sendEventTo(((ActorSession) sessions.elementAt(j)).getAsId(), tmpEv);
            }
        }

        try {
            // This sleep runs under the queue lock, so producers calling enqueue block for these
            // 400 ms as well.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

  /**
   * Writes an event to the given stream.
   */ 
  private static void writeEvent(OutputStream out, Event event) {

      int eventCode = event.getCode();
      short asId = event.getAsId();

      try {

          Log.v("BT","Sending event code = " + eventCode);
          // Uses the same framing as ActorSession, with a fresh header per event; write failures
          // are only logged.
          ObjectOutputStream oos = new ObjectOutputStream(out);

          oos.writeInt(eventCode);
          oos.writeShort(asId);

          if(eventCode == 5)
              oos.writeObject(event.getData());
          oos.flush();

      } catch (IOException e) {
          Log.e("BTAND","Failed to send the code");
          e.printStackTrace();
      }
  }

  /**
   * processQueue should not be used outside the run() method.
   * The queue is processed internally.
   */ 
  public void processQueue() {

    try {
      // This is the live queue vector, not a copy; enqueue cannot interleave because run holds its
      // monitor while this runs.
      pending = eventQueue.events;

      while (pending.size() > 0) {

        Event e = (Event)pending.elementAt(0);

        pending.removeElementAt(0);
        // After the handler returns, the event is recycled and cleared, so handlers must not keep
        // the reference.
        switch (e.getCode()) {

          case 11:
            dispatchMyJoin(e);
            break;

          case 1:
            dispatchJoin(e);
            break;

          case 4:
            dispatchQuit(e);
            break;

          case 2:
            dispatchStart(e);
            break;

          case 3:
            dispatchEnd(e);
            break;

          case 5:
            dispatchData(e);
            break;

          default:
            // unknown events are dropped without being recycled
            continue;
        }
        eventQueue.recycle(e);
      }  // while
    } catch (Exception ex) {
      // Any exception ends this drain, and events still in the vector wait for the next wake.
      Log.e("BT",String.valueOf(ex.getMessage()));
      ex.printStackTrace();
    }
  }
  
  public ActorSession getLocalSession() {
    return localSession;
  }
  
  public void deliverEvent(short ASId, Event event) {
        Log.d("BTAND","SubAppInst.sendData code "+event.getCode()+ " to aSID "+ ASId + " event-asId " + event.getAsId());

        if(event.getCode() == 5){
            Log.d("BTAND","SENDATA sent by :"+ASId+" Event ref :"+ event +
                    " ASID :"+event.getAsId()+" Code :"+event.getCode()+" Hastable:"+
                    event.getDataValue());
        }

        // Each delivery works on its own pooled copy; for example, one broadcast event sent to
        // three sessions is copied three times.
        Event tmpEv = eventQueue.obtainEvent();
        synchronized (event) {
            tmpEv.copyFrom(event);
        }

        // A remote copy is written and then recycled. A local copy is handed to client.dispatch on
        // this thread and is not recycled.
        if (ASId != 1) {
            ActorSession session = getSession(ASId);
            OutputStream out = session.getOutputStream();
            writeEvent(out, tmpEv);
            eventQueue.recycle(tmpEv);
    } else {
        // hier schicken wir einen event an den lokalen client.
            client.dispatch(tmpEv);
    }
    Log.d("BTAND", "leave SubAppInst.sendData");
  }

  /**
   * Synonym for deliverEvent
   */
  public void sendEventTo(short ASId, Event event) {
      deliverEvent(ASId, event);
  }

  public void stop() {
    // Holding the monitor that run waits on is required for notify, and it lets the waiting thread
    // wake and then leave its loop.
    synchronized (eventQueue.events) {
      running = false;
      eventQueue.events.notify();
    }
  }

  @Override
  public void run() {

    while (running) {
	    
      synchronized (eventQueue.events) {
        processQueue();
        try {
          // wait releases the lock. Since enqueue needs that lock, no event can slip in between
          // the drain and the wait unnoticed.
          eventQueue.events.wait();
        } catch (InterruptedException e) {
          Log.e("BTAND","SAI : (run) error while spleeping");
          e.printStackTrace();
        }
      }
    }
  }

}
