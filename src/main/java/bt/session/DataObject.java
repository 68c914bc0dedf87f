/*
 * Serializable payload of a data event (code 5), identified by gaoId and carrying an int value and
 * an object; writeObject succeeds only if that object is serializable too.
 */
package bt.session;

import java.io.Serializable;

/**
 * Exchange data between clients and server.
 */
public class DataObject implements Serializable {

  private short tag;
  private Object object;
  private int gaoId;
  private int intValue;

  public DataObject(int gaoId) {
     tag = 0;
     object = null;
     this.gaoId = gaoId;
  }

  public int getGaoId() {
    return gaoId;
  }

  public int getIntValue(){
      return intValue;
  }

  public Object getObject() {
    return object;
  }

  public void setIntValue(int intValue){
      this.intValue = intValue;
  }

  public void setObject(Object o) {
    object = o;
  }
  
}
