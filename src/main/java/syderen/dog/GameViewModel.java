package syderen.dog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dog.game.Card;
import dog.game.GameState;
import dog.game.Move;
import dog.game.TableListener;

/**
 * The board's view of one player's GameState: the card chosen for the next move, and what the
 * player may do with balls and cards.
 */
public class GameViewModel extends ViewModel {

    /**
     * Creates the view model over the device's own GameState.
     */
    public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return modelClass.cast(new GameViewModel(DogApp.getInstance().getLocalPlayer()));
        }
    };

    public GameState state;
    /**
     * The card that the next ball move is played with; DragController clears it once the move is made.
     */
    public Card selectedCard;
    /**
     * The card lying on the pile, left out of the hand.
     */
    public Card pendingCard;
    /**
     * Where a card given in the exchange goes; the board hands its TableListener on.
     */
    TableListener actions;

    public GameViewModel(GameState state) {
        this.state = state;
    }

    /**
     * True when this board plays a seat with cards; the board alone has none.
     */
    public boolean isSeated() {
        return state.getPlayerIndex() >= 0;
    }

    /**
     * The board alone moves every ball. A seated player moves his own or his partner's balls, on
     * his turn, once a card is chosen.
     */
    public boolean canMove(Ball ball) {
        if (!isSeated())
            return true;
        synchronized (state) {
            return state.phase == GameState.Phase.ziehen && state.currentPlayer == state.getPlayerIndex()
                && selectedCard != null
                && (ball.suit() == state.getPlayerIndex() || ball.suit() == state.getPartnerIndex());
        }
    }

    /**
     * In the exchange the card goes to the dealer, once per exchange; on the player's turn it is
     * chosen for the next move. Otherwise it is refused.
     */
    public boolean playCard(Card card) {
        Move pass = null;
        synchronized (state) {
            if (state.phase == GameState.Phase.kartentausch && !state.cardsExchanged) {
                state.cardsExchanged = true;
                pass = new Move(state.getPlayerIndex());
                pass.card = card;
            } else if (state.phase == GameState.Phase.ziehen && state.currentPlayer == state.getPlayerIndex()) {
                selectedCard = card;
            } else {
                return false;
            }
            pendingCard = card;
        }
        if (pass != null)
            actions.onMove(pass);
        return true;
    }
}
