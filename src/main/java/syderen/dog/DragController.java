/*
 * Turns drags of a ball over the ring board into game moves. Each time the nearest dot changes, it
 * builds a one-step Move from the ball's current position to that dot and checks it with
 * MoveValidator, or only checks that the slot is free when validation is off. Location events
 * highlight a valid target and preview the move's note. On a drop, the move either goes to the
 * dialogs for Jack, Joker and seven choices or is committed through finishMove, which tells the
 * game callback and then the observers. A seven is played as several drops whose steps collect in
 * splitMove until their values add up to 7. setDragSource must come first, since onDrag ignores
 * events while no source is set.
 */
package syderen.dog;

import dog.game.Card;
import dog.game.Card.Rank;
import dog.game.Move;
import dog.game.MoveValidator;
import dog.game.TableListener;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

public class DragController implements View.OnDragListener {

	public interface DragCallback {
		void showPreview(String note, int color);
		void onReset();
	}

	private final GameViewModel viewModel;
	private final RingView board;
	private final DragCallback listener;
	PlayDialogs dropHandler;
	private final TableListener gameCallback;
	private final MoveValidator rules;
	boolean validateMoves = true;

	public DragController(GameViewModel viewModel, RingView board, DragCallback listener, PlayDialogs dropHandler, TableListener gameCallback) {
		rules = new MoveValidator(viewModel.state.getBoard());
		this.viewModel = viewModel;
		this.board = board;
		this.listener = listener;
		this.dropHandler = dropHandler;
		if (dropHandler != null) {
			// The dialogs receive a link back so they can finish or convert the pending move
			// through this controller.
			dropHandler.setController(this);
		}
		this.gameCallback = gameCallback;
	}

	private RingView.Dot nearestSlot = null;
	Move splitMove = null;
	
	private boolean isSplitComplete() {
		// For example, steps worth 3 and 4 complete the split, while 3 and 3 keep it open.
		return moveValue(splitMove) == 7;
	}

	/**
	 * Relies on nearestSlot having been set by onDrag. When validation is off, the target slot
	 * only has to be free.
	 */
	private boolean isDropValid() {
		// Einzelzug: gültiger Zug oder Teil einer Sieben; sonst muss nur das Zielfeld frei sein
		return validateMoves && splitMove == null && rules.validate(dragMove)
				|| validateMoves && isSevenCombo(dragMove)
				|| !validateMoves && (viewModel.state.getBoard().isFree(nearestSlot.index));
	}
	
	/**
	 * Hilfsmethode um zu überprüfen, ob der dragMove ein Buben-Zug ist oder eine Siebenerfolge abschließt.
	 * @param dragMove muss auf einen gültigen Zug initialisiert sein.
	 */
	private boolean isJackMove(Move dragMove) {
		return dragMove.getNote().endsWith("/J") || isSequenceOfSeven(dragMove);
	}

	private int moveValue(Move dragMove) {
		// Each step is checked alone as a new one-step move, and the number before the first slash
		// of its note is added. A non-numeric note such as "A" is logged and adds nothing, as does
		// a step the validator rejects.
		int sum = 0;
		for (int i = dragMove.steps.size()-1; i >= 0; i--) {
			Move m = new Move(-1);
			m.addStep(dragMove.steps.get(i).player, dragMove.steps.get(i).from, dragMove.steps.get(i).to);
			if (rules.validate(m)) {
				try {
					sum += Integer.parseInt(m.getNote().split("/")[0]);
				} catch (NumberFormatException e) {
					Log.w("Dog", "summe Der Werte + " + m.getNote() + " im Teilzug " + i);
				}
			}
		}
		return sum;
	}

	private ModelProvider dragSource;
	Move dragMove;

	/**
	 * The callback sees the move before observers are notified; selection, highlight and preview
	 * are cleared in between, and the next drag builds a move of its own.
	 */
	void finishMove(Move dragMove) {
		// Clearing dragSource makes onDrag return false for the rest of this drag.
		dragSource = null;
		this.dragMove = null;
		gameCallback.onMove(dragMove);
		board.setHighlightPosition(-1);
		viewModel.selectedCard = null;
		listener.showPreview("", 0);
		listener.onReset();
		viewModel.state.notifyObservers(dragMove);
	}
	
	boolean isSequenceOfSeven(Move seven) {
		// Summiert die Teilzüge des Teams aus dem Undo-Stack, solange die Kugel wechselt
		int n = 0;
		// The walk starts at the given move and goes back from the top of the undo stack. It stops
		// at a player outside team or otherTeam, a non-numeric note, an exhausted stack, or a move
		// whose first player matches the one before. Example: the current move "3" and a top entry
		// "4" from a different player of the team give 7 over two moves, so the result is true.
		int team = seven.steps.get(0).player / 4;
		int otherTeam;
		if (viewModel.state.getBoard().getTrackSize() == 64) {
			otherTeam = (team + 2) % 4;
		} else {
			otherTeam = (team + 3) % 6;
		}

		int total = 0;

		while (total < 7) {
			try {
			int side = seven.steps.get(0).player;
			if (side/4 != team && side/4 != otherTeam) break;
			total += Integer.parseInt(seven.getNote());
			n++;
			if (n > viewModel.state.getUndoStack().size()) break;
			seven = viewModel.state.getUndoStack().get(viewModel.state.getUndoStack().size()-n);
			if (seven.steps.get(0).player == side) break;
			} catch (final NumberFormatException e) {
				break;
			}
		}

		return total == 7 && n > 1;
	}

	boolean isSevenCombo(Move seven) {
		int value = moveValue(seven);
		if (splitMove != null) value += moveValue(splitMove);
		// A seven accepts a combined value from 1 to 7 with any split so far. A split holding 4
		// lets a drag worth 3 through but rejects one worth 4. A Joker counts only once a split is
		// under way.
		return seven.card != null &&
				(seven.card.getRank() == Rank.N7 && value <= 7 && value >= 1
				|| (seven.card.getRank() == Rank.JOKER && splitMove != null && value <= 7 && value >= 1));
	}

	void convertToJack() {
		// Only the first step is kept, and it is rebuilt as a new move with the note "J" and the
		// same card before it is committed.
		Move.Step step = dragMove.steps.get(0);
		Card card = dragMove.card;
		dragMove = new Move(dragMove.player);
		dragMove.setNote("J");
		dragMove.card = card;
		dragMove.addStep(step.player, step.from, step.to);
		rules.commit(dragMove);
		finishMove(dragMove);
	}

	public void setDragSource(ModelProvider dragSource) {
		this.dragSource = dragSource;
	}

	Move collectSeven(Move seven) {
		Move seven2 = new Move(seven.player);
		Move.Step step = seven.steps.get(0);
		seven2.addStep(step.player, step.from, step.to);
		int sum = 0;
		while (true) {
			try {
				sum += Integer.parseInt(seven.getNote());
			} catch (NumberFormatException e) {
				try {
					//Try to pull a Jack move from the string to avoid a crash.
					sum += Integer.parseInt(seven.getNote().split("/")[0]);
				} catch (NumberFormatException e_1) {
					Log.e("7", "Kartenstring konnte nicht verarbeitet werden: " + seven.getNote());
					throw new RuntimeException(e_1);
				}
			}
			if (sum >= 7) break;
			// pop removes the earlier moves from the undo stack; the sum is taken at the top of
			// the loop, so a "2" followed by a popped "5" stops at 7. A note that is not numeric
			// even before a slash throws.
			seven = viewModel.state.getUndoStack().pop();
			for (Move.Step split : seven.steps) {
				seven2.addStep(split.player, split.from, split.to);
			}

		}
		rules.validate(seven2);
		return seven2;
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		int action = event.getAction();

		// Returning false on the end of the drag or without a source means no further events are
		// asked for.
		if (dragSource == null || action == DragEvent.ACTION_DRAG_ENDED) return false;

		Ball kugelModel = dragSource.getKugelModel();
		
		RingView.Dot newNearest = board.nearestDot(event.getX(), event.getY());

		// The move is rebuilt only when the target dot changes, so repeated location events over
		// one dot reuse the same validation.
		if (newNearest != nearestSlot || dragMove == null) {
			nearestSlot = newNearest;

			// find the state of the dragged KugelView
			int ballState = kugelModel.getState();

			dragMove = new Move(viewModel.state.getPlayerIndex());

			if (viewModel.selectedCard != null) {
				dragMove.card = viewModel.selectedCard;
				// Picking a different card drops any partial seven.
				if (splitMove != null && splitMove.card != viewModel.selectedCard) {
					// reset split move on card change
					splitMove = null;
				}
			}
			dragMove.addStep(kugelModel.getId(), ballState, nearestSlot.index);
			Log.d("Drag", "Nearest Pos " +nearestSlot.index+" "+nearestSlot.x+" "+nearestSlot.y+" " +event.getY());
		}

		if (isDropValid()) {
			if (action == DragEvent.ACTION_DRAG_LOCATION) {
				board.setHighlightPosition(nearestSlot.index);
				listener.showPreview(dragMove.getNote(), kugelModel.suit());
			} else if (action == DragEvent.ACTION_DROP) {
				// Das Drop fixieren
				if (viewModel.state.getPlayerIndex() == -1 && validateMoves && isJackMove(dragMove)) {
					dropHandler.promptPlay(dragMove);
				} else if (dragMove.card != null){
					if (dragMove.card.getRank() == Rank.N7 || (dragMove.card.getRank()==Rank.JOKER && splitMove != null)) {
						if (splitMove == null) {
							splitMove = new Move(viewModel.state.getPlayerIndex());
							splitMove.card = dragMove.card;
							splitMove.setNote("7");
						}
						Move.Step step = dragMove.steps.get(0);
						// A step whose from equals its to adds nothing to the split. dragMove is
						// cleared so that the next event builds a fresh step.
						if (step.from != step.to) splitMove.steps.add(step);
						dragMove = null;
						if (isSplitComplete()) {
							rules.validate(splitMove);
							finishMove(splitMove);
							splitMove = null;
						}
						return true;
					} else if (dragMove.card.getRank() == Rank.JOKER) {
						// hier wird entschieden, ob nach dem gesplitteten Joker gefragt wird.
						String firstSym = dragMove.getNote().split("/")[0];
						// Short-circuit evaluation keeps "A" and "J" away from parseInt. A value
						// from 1 to 6 means the Joker may be split as a seven, so the player
						// chooses through a dialog.
						if (!firstSym.equalsIgnoreCase("A") && !firstSym.equalsIgnoreCase("J") && Integer.parseInt(firstSym) < 7 && Integer.parseInt(firstSym) > 0) {
							dropHandler.showSevenDialog(dragMove);
							return true;
						} else if (dragMove.getNote().endsWith("/J")) {
							dropHandler.showJokerDialog(dragMove);
							return true;
						}
					}
					finishMove(dragMove);
				} else {
					finishMove(dragMove);
				}
			}
		} else {
			board.setHighlightPosition(-1);
			// A drop on an invalid target abandons any partial seven.
			if (action == DragEvent.ACTION_DROP) splitMove = null;
		}
		return true;
	}

}
