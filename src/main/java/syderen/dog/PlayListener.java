/*
 * Forwards each move from the table to the player client via applyMove with -1; acknowledgements
 * need no action.
 */
package syderen.dog;

import dog.game.Move;
import dog.game.PlayerClient;
import dog.game.TableListener;

public class PlayListener implements TableListener {

    private final PlayerClient game;

    public PlayListener(PlayerClient game) {
        this.game = game;
    }

    @Override
    public void onAcknowledged() {
    }

    @Override
    public void onMove(Move move) {
        game.applyMove(move, -1);
    }
}
