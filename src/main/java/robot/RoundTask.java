package robot;

import android.util.Log;

import dog.game.Board;
import dog.game.Dealer;
import dog.game.GameState;
import dog.game.Move;
import dog.game.MoveValidator;

import syderen.dog.Ball;

/**
 * A computer player that ServerEventHandler runs every 2 seconds. It acknowledges the round once,
 * gives a card in the exchange and, on its turn, plays the first move MoveValidator accepts with a
 * card of its hand, or gives up its hand.
 */
public class RoundTask implements Runnable {

    private final GameState gameState;
    private final Dealer dealer;
    private boolean acknowledged = false;

    public RoundTask(GameState gameState, Dealer dealer) {
        this.gameState = gameState;
        this.dealer = dealer;
    }

    /**
     * Tries each card of the hand with each own ball on the fields a move can reach: 13 forward,
     * 4 back, the seat's start field, its goal fields and the fields of the balls on the board,
     * which a jack swaps with. Returns the first move the validator accepts, or a move without
     * card, which gives up the hand.
     */
    private Move findMove() {
        int player = gameState.getPlayerIndex();
        Board board = gameState.getBoard();
        int trackSize = board.getTrackSize();
        MoveValidator rules = new MoveValidator(board);
        int[] targets = new int[19 + board.getPegs().size()];
        // The fields of the balls stay the same for every card and own ball.
        for (int b = 0; b < board.getPegs().size(); ++b) {
            targets[19 + b] = ((Ball) board.getPegs().get(b)).getState();
        }
        for (int c = 0; c < gameState.getHandSize(); ++c) {
            for (int id = player * 4; id < player * 4 + 4; ++id) {
                int from = ((Ball) board.getPegs().get(id)).getState();
                for (int d = 1; d <= 13; ++d) {
                    targets[d - 1] = (from + d) % trackSize;
                }
                targets[13] = (from - 4 + trackSize) % trackSize;
                targets[14] = player * 16;
                for (int g = 0; g < 4; ++g) {
                    targets[15 + g] = trackSize + board.getStartArea() + player * 4 + g;
                }
                for (int to : targets) {
                    // A ball off the board has no field.
                    if (to < 0) {
                        continue;
                    }
                    Move move = new Move(player);
                    move.card = gameState.getCard(c);
                    move.addStep(id, from, to);
                    if (rules.validate(move)) {
                        return move;
                    }
                }
            }
        }
        Log.d("Dog", "Roboter " + player + " kann nicht ziehen und gibt auf");
        return new Move(player);
    }

    @Override
    public void run() {
        if (!acknowledged) {
            acknowledged = true;
            dealer.onAcknowledged();
        }
        Move move = null;
        // The dealer changes the state from other threads.
        synchronized (gameState) {
            if (gameState.phase == GameState.Phase.kartentausch && !gameState.cardsExchanged
                    && gameState.getHandSize() > 0) {
                // A card without steps is the card given to the partner.
                move = new Move(gameState.getPlayerIndex());
                move.card = gameState.getCard(0);
                gameState.cardsExchanged = true;
            } else if (gameState.phase == GameState.Phase.ziehen
                    && gameState.currentPlayer == gameState.getPlayerIndex()) {
                move = findMove();
            }
        }
        if (move != null) {
            dealer.onMove(move);
        }
    }
}
