/*
 * Mutable record of a code, an actor session id and an optional payload. Instances are pooled and
 * reused, so copyFrom makes a shallow copy that shares the same DataObject.
 */
package bt.session;

public class Event {

  private int code;
  private short asId;
  private DataObject data;

  public Event () {
    this.code = 0;
    asId = 0;
    data = null;
  }
  
  public short getAsId() {
    return asId;
  }

  public int getCode() {
    return code;
  }

  public DataObject getData() {
    return data;
  }

  public DataObject getDataValue(){
      return data;
  }
  public void copyFrom (Event source) {
    code  = source.code;
    asId  = source.asId;
    data  = source.data;
  }

  public void setAsId(short asId) {
    this.asId = asId;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(DataObject data) {
    this.data = data;
  }
  
}
