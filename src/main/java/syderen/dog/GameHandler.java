package syderen.dog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import dog.game.Card;
import dog.game.Move;
import dog.game.PlayerClient;

/**
 * Hands the dealer's messages, as BluetoothUiListener.onData sends them, to the local player: arg1
 * is the gao id that ActorMessenger writes, arg2 its int value and obj its object.
 */
public class GameHandler extends Handler {

    private final PlayerClient player;

    public GameHandler(PlayerClient player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                player.applyMove((Move) msg.obj, msg.arg2);
                break;
            case 2:
                // ActorMessenger packs the player count and the player number as count*10+number.
                player.startRound(msg.arg2 / 10, msg.arg2 % 10);
                break;
            case 3:
                player.startExchange();
                break;
            case 4:
                player.insertCard((Card) msg.obj);
                break;
            case 5:
                player.startDraw(msg.arg2);
                break;
            case 7:
                player.addPass();
                break;
            default:
                Log.e("Dog", "Unbekannte GAO-Id: " + msg.arg1);
        }
    }
}
