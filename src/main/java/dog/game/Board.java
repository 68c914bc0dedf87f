package dog.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import syderen.dog.Ball;

/**
 * Positions 0..trackSize-1 are the track, the next trackSize/4 are start fields and the next
 * trackSize/4 are goal fields. Six players: track 0-95, start 96-119, goal 120-143.
 */
public class Board implements Serializable {
	private final ArrayList pegs = new ArrayList();
	private int trackSize = 0;

	/**
	 * setBoardSize runs while pegs is still empty, so updatePegs positions nothing there. The 24
	 * pegs are created afterwards and then put on their start fields.
	 */
	public Board() {
		setBoardSize(BoardSize.SIX);
		for (int i = 0; i < trackSize / 4; ++i) {
			pegs.add(new Ball(i));
		}
		updatePegs();
	}

	private void updatePegs() {
		for (int i = 0; i < pegs.size(); ++i) {
			// Pegs beyond the active player count (16 of 24 on a four-player board) are parked at
			// -1, off the board.
			if (i < trackSize / 4) {
				((Ball) pegs.get(i)).setState(this.getStartPosition(i));
			} else {
				((Ball) pegs.get(i)).setState(-1);
			}
		}
	}

	public int getTrackSize() {
		return this.trackSize;
	}

	/**
	 * 16 fields per seat, so this equals the player count: 4 or 6.
	 */
	public int getHomeSize() {
		return trackSize / 16;
	}

	public int getStartArea() {
		return trackSize / 4;
	}

	public int getFinishArea() {
		return trackSize / 4;
	}

	/** Index des Feldes relativ zum Sitzplatz von Spieler player auf dem Spielbrett
	 *
	 * @param player Der Spieler
	 * @param offset Vom Startfeld des Spielers noch offset Schritte zurück
	 */
	public int relativeIndex(int player, int offset) {
		// Adding trackSize keeps the left operand non-negative for offsets up to player*16, since
		// Java's % keeps the sign. Example, four players: player 2, offset 3 gives (32 - 3 + 64) %
		// 64 = 29.
		return (player * 16 - offset + trackSize) % trackSize;
	}

	public int getStartPosition(int peg) {
		return (peg < this.getStartArea())
			? peg + this.getTrackSize()
			: -1;
	}

	public int getGoalPosition(int goal) {
		return (goal < this.getFinishArea())
			? goal + this.getTrackSize() + this.getStartArea()
			: -1;
	}

	/**
	 * Sucht ein freies Startfeld des Spielers, das weder von einer seiner Murmeln
	 * besetzt ist noch Ziel eines Schritts im Spielzug ist.
	 *
	 * @param player der Spieler
	 * @param move
	 *            der auszuführende Spielzug
	 * @return die Nummer des Feldes oder -1, falls kein Startfeld frei ist
	 */
	public int findMoveTarget(int player, Move move) {
		// Start fields of player p are trackSize + p*4 .. +3. A field counts as taken if one of
		// the player's own four pegs sits there or a step already in move lands there.
		for (int i = 0; i < 4; i++)
		{
			int start = this.getStartPosition(player * 4 + i);
			boolean taken = false;
			for (int n = 0; n < 4; n++) {
				if (((Ball) pegs.get(player * 4 + n)).getState() == start) {
					taken = true;
					break;
				}
			}
			if (!taken) {
				for (int j = 0; j < move.steps.size(); ++j) {
					if (move.steps.get(j).to == start) {
						taken = true;
						break;
					}
				}
			}
			if (!taken) {
				return start;
			}
		}
		return -1;
	}

	public Ball findPeg(int position) {
		for (Iterator i = pegs.iterator(); i.hasNext();) {
			Ball p = (Ball) i.next();
			if (p.getState() == position) {
				return p;
			}
		}
		return null;
	}

	public ArrayList getPegs() {
		return pegs;
	}

	public int checkTrackIndex(int index) {
		return ((index < 0) || (index >= getTrackSize())) ? -1 : index;
	}

	public int checkGoalIndex(int index) {
		int goal = index - getTrackSize() - getStartArea();
		return ((goal < 0) || (goal >= getFinishArea())) ? -1 : goal;
	}

	public void setBoardSize(BoardSize size) {
		this.trackSize = (size == BoardSize.FOUR) ? 16 * 4 : 16 * 6;
		updatePegs();
	}

	public boolean isFree(int position) {
		for (Iterator i = pegs.iterator(); i.hasNext();) {
			Ball p = (Ball) i.next();
			if (p.getState() == position) {
				return false;
			}
		}
		return true;
	}

	public int checkHomeIndex(int index) {
		int home = index - this.trackSize;
		return ((home < 0) || (home >= getStartArea())) ? -1 : home;
	}

	public enum BoardSize {
		FOUR('4'), SIX('6');

		private final byte symbol;
		/**
		 * Indexed by the symbol byte ('4' or '6'), which always fits in 256 slots.
		 */
		private static final BoardSize[] bySymbol = new BoardSize[256];

		static {
			for (BoardSize s : BoardSize.values()) {
				bySymbol[s.getSymbol()] = s;
			}
		}

		BoardSize(char symbol) {
			this.symbol = (byte) symbol;
		}

		public byte getSymbol() {
			return symbol;
		}
	}
}
