package bt.session;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Stand-ins for the other end of a session in the Bluetooth tests: they note each callback.
 */
public class Recorders {

    /** A client that notes its events, e.g. "join 2" or "data 1000". */
    public static class Client extends GaspClient {
        public final List<String> log = new CopyOnWriteArrayList<>();
        public final List<DataObject> data = new CopyOnWriteArrayList<>();

        public void onStart() { log.add("start"); }
        public void onEnd(int asId) { log.add("end " + asId); }
        public void onQuit(int asId) { log.add("quit " + asId); }
        public void onData(int asId, DataObject d) { data.add(d); log.add("data " + d.getGaoId()); }
        public void onJoin(short asId) { log.add("join " + asId); }
        public void onMyJoin(short asId) { log.add("myJoin " + asId); }
        public void onDisconnect() { log.add("disconnect"); }
    }

    /** A server listener that notes its events with the sender's asId, e.g. "data 2:1000". */
    public static class Listener extends SessionListener {
        public final List<String> log = new CopyOnWriteArrayList<>();
        public final List<DataObject> data = new CopyOnWriteArrayList<>();

        public void onQuit(Event e) { log.add("quit " + e.getAsId()); }
        public void onJoin(Event e) { log.add("join " + e.getAsId()); }
        public void onData(Event e) {
            data.add(e.getData());
            log.add("data " + e.getAsId() + ":" + e.getData().getGaoId());
        }
        public void onEnd(Event e) { log.add("end " + e.getAsId()); }
        public void onStart(Event e) { log.add("start " + e.getAsId()); }
        public void onMyJoin(Event e) { log.add("myJoin " + e.getAsId()); }
    }

    /** Waits up to 5 s for the condition, running the main looper meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("Nicht eingetroffen: " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
