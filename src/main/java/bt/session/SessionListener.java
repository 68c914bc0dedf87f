/*
 * Callbacks that SubApp invokes for each dequeued event before relaying it; SubApp sets subApp
 * when it is constructed.
 */
package bt.session;

/**
 * Callback class for the GASP session
 * 
 */
public abstract class SessionListener {

  protected SubApp subApp;

  public abstract void onQuit(Event e);
  public abstract void onJoin(Event e);
  public abstract void onData(Event e);
  public abstract void onEnd(Event e);
  public abstract void onStart(Event e);
  public abstract void onMyJoin(Event e);

}
