package bt.session;

public class SessionHolder implements SessionHost {

  private GaspClient client = null;
  private GaspChannel channel = null;
  private SessionListener listener = null;
  private SubApp subApp = null;
  private static Class contextClass;

  /**
   * Stores the class of the Activity this session runs in.
   *
   * @param applicationActivity the class of the Activity this Session runs in as a GUI.
   */
  public static void setContextClass(Class applicationActivity) {
      contextClass = applicationActivity;
  }


  public void dispose() {
    if (client != null) {
      client.onQuit(0);
      client = null;
    }
    if (subApp != null) {
      subApp.stop();
      subApp = null;
    }
  }

  public GaspClient getClient() {
    return client;
  }
  public GaspChannel getChannel() {
    return channel;
  }
  public SubApp getSubApp() {
    return subApp;
  }
  /**
   * A holder is closed once dispose has dropped its client.
   */
  public boolean isClosed() {
    return client == null;
  }
  public boolean hasListener() {
    return listener != null;
  }

  public void setClient(GaspClient client) {
    this.client = client;
  }
  public void setChannel(GaspChannel channel) {
    this.channel = channel;
  }
  public void attach (SessionListener listener, SubApp subApp) {
    this.listener = listener;
    this.subApp = subApp;
  }
}
