/*
 * Base for holders of an actor session id, which stays -1 until a subclass assigns one.
 */
package bt.session;

public abstract class AsIdBase {

  protected short asId;

  public AsIdBase() {
    this.asId = -1;
  }

  public short getAsId() {
    return asId;
  }
}
