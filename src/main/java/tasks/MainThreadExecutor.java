/*
 * Posts each runnable to a handler on the main looper, so it runs later on the main thread rather
 * than inside execute.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import handler.MainLooperHandler;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {

    private final Handler handler = new MainLooperHandler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable r) {
        handler.post(r);
    }
}
