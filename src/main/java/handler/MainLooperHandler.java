package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the given looper.
 */
public class MainLooperHandler extends Handler {
    public MainLooperHandler(Looper looper) {
        super(looper);
    }
}
