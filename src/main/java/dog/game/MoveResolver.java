/*
 * Adds the follow-up steps a move causes before that move is applied to the board. A move noted
 * "7" sends pegs it passes on the track back to a free start field of their owner. A jack
 * exchanges the moved peg with the peg on its target field. Otherwise, a peg standing on the
 * target field is sent back to a start field. resolve does this once per move and then flags the
 * move resolved.
 */
package dog.game;

import android.util.Log;

import java.util.ArrayList;

import syderen.dog.Ball;

public class MoveResolver {
	private final Board board;

	public MoveResolver(Board board) {
		this.board = board;
	}

	private void applySplit(Move move) {
		ArrayList pegs = board.getPegs();
		int ownSuit = ((Ball) pegs.get(move.steps.get(0).player)).suit();
		int partnerSuit;
		// Partners sit opposite: with 4 seats suit 1 pairs with suit 3, and with 6 seats suit 1
		// pairs with suit 4.
		if(board.getTrackSize() == 16*4){
			partnerSuit = (ownSuit + 2) % 4;
		} else {
			partnerSuit = (ownSuit + 3) % 6;
		}

		for (int i = 0, n = move.steps.size(); i < n; ++i) {
			// nur Schritte mit Murmeln des Spielers oder seines Partners schlagen
			if (((Ball) pegs.get(move.steps.get(i).player)).suit() != ownSuit &&
					((Ball) pegs.get(move.steps.get(i).player)).suit() != partnerSuit)
			{
				continue;
			}
			int endPos = move.steps.get(i).to;

			int current = board.checkTrackIndex(move.steps.get(i).from);
			if (current >= 0) {
				// The walk starts one field past the origin and wraps at the end of the track. For
				// example, on 64 fields, a step from 62 to 3 visits 63, 0, 1 and 2.
				current = (current + 1) % board.getTrackSize();
				for (current = board.checkTrackIndex(current); current != endPos; current = board.checkTrackIndex(current)) {
					if (board.checkTrackIndex(endPos) < 0) {
						int pos = current % 16;
						if (pos <= 9 && pos != 0) {
							break;
						}
					}
					Ball currentMarble = board.findPeg(current);
					if (currentMarble != null && currentMarble.getId() != move.steps.get(0).player)
					{
						move.addStep(currentMarble.getId(), current, board.findMoveTarget(currentMarble.suit(), move));
					}
					current = (current + 1) % board.getTrackSize();
				}
			}
		}
	}

	private void moveSinglePeg(Move move) {
		if (move.getNote() == null) {
			Log.e("Dog", "Spielzug nicht validiert");
		} else {
			int current = move.steps.get(0).to;
			Ball marble = board.findPeg(current);
			if (marble != null && marble.getId() != move.steps.get(0).player)
			{
				move.addStep(marble.getId(), current, board.findMoveTarget(marble.suit(), move));
			}
		}
	}

	/** Applies actions for card J. */
	private void applySwap(Move move) {
		if (move.getNote().contains("J")) {
			Ball targetPeg = board.findPeg(move.steps.get(0).to);
			if (targetPeg != null) {
				move.addStep(targetPeg.getId(), move.steps.get(0).to, move.steps.get(0).from);
			}
		}
	}

	public void resolve(Move move) {
		if (move.steps.isEmpty()) {
			return;
		}
		if (move.resolved) {
			throw new RuntimeException("Spielzug enth\u00e4lt bereits Folgez\u00fcge");
		}
		// A 7 also falls through to moveSinglePeg below, so a peg on its final field is sent back
		// as well.
		if (move.getNote().equals("7")) {
			applySplit(move);
		}
		// A jack card whose note lacks "J" reaches applySwap but gets no swap step there.
		if (move.getNote().equals("J") || (move.card != null && move.card.getRankLabel().equals("J"))) {
			applySwap(move);
		} else {
			moveSinglePeg(move);
		}
		move.resolved = true;
	}
}
