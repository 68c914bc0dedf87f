package viewmodel;

import android.content.BroadcastReceiver;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the discovery receiver of ClientBTActivity across configuration changes.
 */
public class ClientViewModel extends ViewModel {
    public BroadcastReceiver receiver;
}
