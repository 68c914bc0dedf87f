package viewmodel;

import android.content.BroadcastReceiver;

import androidx.lifecycle.ViewModel;

/**
 * Holds the discovery receiver of ClientBTActivity. The activity drops it at destroy, since the
 * receiver refers to that activity.
 */
public class ClientViewModel extends ViewModel {
    public BroadcastReceiver receiver;
}
