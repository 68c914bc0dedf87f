/*
 * Holds one seat's view of the game: the board, the seat's hand, whose turn it is, the phase, and
 * a history list published through LiveData. The dealer drives it through PlayerClient. startRound
 * sizes the board and clears state, startExchange and startDraw switch the phase, insertCard fills
 * the hand, and applyMove plays moves onto the board. undo and redo shift moves between two stacks
 * and append an entry to history each time.
 */
package dog.game;

import androidx.lifecycle.MutableLiveData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Stack;

import syderen.dog.Ball;

public class GameState extends Observable implements Serializable, PlayerClient {
	/**
	 * Marked transient, so it is left out of serialization; the constructor creates it.
	 */
	private transient MutableLiveData historyHolder;
	private LinkedList history = new LinkedList();
	private Board board = null;
	private Stack undoStack = null;
	private Stack redoStack = null;
	public int currentPlayer = 0;
	public Phase phase = Phase.nothing;
	private ArrayList hand = new ArrayList();
	/**
	 * The slot where the last removed card sat; the next inserted card, such as an exchanged card,
	 * goes back into that slot.
	 */
	private int insertIndex = 0;
	public boolean cardsExchanged = false;
	private int playerIndex = -1;

	public GameState() {
		board = new Board();
		undoStack = new Stack();
		redoStack = new Stack();

		historyHolder = new MutableLiveData();
	}

	private void removeCard(Card card) {
		int i = hand.indexOf(card);
		if (i >= 0) {
			insertIndex = i;
			hand.remove(i);
		}
	}

	@Override
	public void startDraw(int nextPlayer) {
		synchronized(this) {
			phase = Phase.ziehen;
			currentPlayer = nextPlayer;
		}
	}

	public void addPass() {
		synchronized (this) {
			history.add(new Move(0));
		}
		historyHolder.postValue(history);
	}
	/** Dealer-callback. */
	@Override
	public void startExchange() {
		synchronized(this) {
			phase = Phase.kartentausch;
			cardsExchanged = false;
		}
	}
	@Override
	public void insertCard(Card hand_card) {
		// min keeps the index in range after the hand has shrunk. For example, removing index 4
		// from a 6-card hand and then inserting a card puts the new card at index 4.
		hand.add(Math.min(insertIndex, hand.size()), hand_card);
	}
	@Override
	public void startRound(int playerCount, int playerId) {
		this.playerIndex = playerId;
		board.setBoardSize((playerCount == 6) ? Board.BoardSize.SIX : Board.BoardSize.FOUR);

		this.undoStack.clear();
		this.redoStack.clear();
		this.hand.clear();
		this.currentPlayer = 0;
	}

	/** Dealer-callback. */
	@Override
	public void applyMove(Move move, int nextPlayer) {
		synchronized (this) {
			// Pass moves leave the board, both stacks and the history untouched; they only affect
			// the hand handling below.
			if (!move.isPass()) {
				move.apply(board);
				undoStack.push(move);
				redoStack.removeAllElements();
				if (currentPlayer >= 0) {
					this.currentPlayer = nextPlayer;
				}
				history.add(move);
				historyHolder.postValue(history);
			}
			// Only the seat that played gives up a card, and a move without a card empties that
			// seat's hand.
			if (move.player == playerIndex) {
				if (move.hasNoCard()) {
					clearHand();
				} else {
					removeCard(move.card);
				}
			}

			if (hand.isEmpty()) {
				phase = Phase.nothing;
			}
		}
	}

	public void clearHand() {
		this.hand.clear();
	}

	public Board getBoard() { return board; }

	public Card getCard(int position) { return (Card) hand.get(position); }

 	public Iterator iterateBoard() { return board.getPegs().iterator(); }

 	public int getPlayerIndex() { return playerIndex; }

	public MutableLiveData getHistoryHolder() { return historyHolder; }

	public java.util.Stack<Move> getUndoStack() { return undoStack; }

	public boolean hasRedo() { return !redoStack.empty(); }

	public int getPartnerIndex() {
		// getHomeSize is trackSize/16, which equals the seat count. For example, with 6 seats,
		// seat 1 gives (1+3)%6 = 4.
		return (getPlayerIndex() + getBoard().getHomeSize() / 2) % getBoard().getHomeSize();
	}

	public int getHandSize() { return hand.size(); }

	public boolean redo() {
		if (!redoStack.empty()) {
			Move m = (Move) redoStack.pop();
			boolean result = false;
			if (m != null) {
				m.apply(board);
				undoStack.push(m);
				result = true;
			}

			synchronized (this) {
				history.add(m);
			}
			historyHolder.postValue(history);
			return result;
		} else {
			return false;
		}
	}

	public boolean undo() {
		if (!undoStack.empty()) {
			Move m = (Move) undoStack.pop();
			boolean result = false;
			if (m != null) {
				m.undo(board);
				// War der vorige Zug derselben Murmel ein Tausch,
				// wird die Murmel wieder markiert
				if (m.steps.size() > 0) {
					// Walks back to the latest earlier move of the same peg; if that move was a
					// swap, the peg's mark is restored.
					for (int i = undoStack.size() - 1; i >= 0; --i) {
						Move prev = (Move) undoStack.get(i);
						if (prev.steps.size() > 0) {
							int id = prev.steps.get(0).player;
							if (id == m.steps.get(0).player) {
								if (prev.isSwapped()) {
									((Ball) board.getPegs().get(id)).mark();
								}
								break;
							}
						}
					}
				}

				redoStack.push(m);
				result = true;
			}
			// The undo is logged as a move whose steps have from and to exchanged, so history
			// shows it as one more move.
			Move reverse = new Move(m.player);
			for (Iterator i = m.steps.iterator(); i.hasNext();) {
				Move.Step s = (Move.Step) i.next();
				reverse.addStep(s.player, s.to, s.from);
			}

			synchronized (this) {
				history.add(reverse);
			}
			historyHolder.postValue(history);
			return result;
		} else {
			return false;
		}
	}

	public enum Phase {nothing, kartentausch, ziehen}
}
