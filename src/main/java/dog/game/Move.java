/*
 * Records a game move as an ordered list of peg steps, each holding a peg index and a from and a
 * to board position. apply() replays the steps onto the board by setting each peg's state to its
 * target, and undo() restores the from positions. Steps can be added only until
 * MoveValidator.commit sets the validated flag; after that addStep throws. A move that has a card
 * but no steps counts as a pass, and the swapped flag makes apply mark the first step's peg.
 */
package dog.game;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import syderen.dog.Ball;

public class Move implements Serializable {
    public static class Step implements Serializable {
        /**
         * Holds the peg's index into the board's peg list, not a player number, because addStep
         * stores its peg argument here.
         */
        public int player;
        public int from;
        public int to;

    }

    public ArrayList<Step> steps = new ArrayList<>();
    boolean validated;
    /**
     * Set by MoveResolver once it has appended the follow-up steps.
     */
    boolean resolved;
    public int player;
    private String note = null;
    public Card card = null;
    private boolean swapped = false;

    public Move(int player) {
        this.player = player;
    }

    public void addStep(int peg, int from, int to) {
        if (validated) {
            throw new RuntimeException("Spielzug bereits validiert: "
                    + steps.size());
        }
        Step step = new Step();
        if (to < 0) {
            Log.e("Doq", "Kugel "+peg+" von "+from+" nach "+to);
            Thread.dumpStack();
            throw new RuntimeException();
        }
        step.player = peg;
        step.from = from;
        step.to = to;
        steps.add(step);
    }

    public void apply(Board board) {

        if (card != null && !steps.isEmpty() && note == null) {
            Log.i("Game",
                    "Spielzug mit Karte (nicht Passen, nicht Kartentausch) nicht validiert.");
        }
        ArrayList pegs = board.getPegs();
        for (Iterator it = steps.iterator(); it.hasNext();)
        {
            Step step = (Step)it.next();
            Ball peg = (Ball)pegs.get(step.player);
            peg.setState(step.to);
        }
        if (swapped) {
            ((Ball)pegs.get(steps.get(0).player)).mark();
        }
    }

    public String getNote() {
        return note;
    }

    public boolean isPass() {
        return steps.isEmpty() && card!= null;
    }

    boolean isSwapped() {
        return swapped;
    }

    public boolean hasNoCard() {
        return card == null;
    }

    public void setNote(String note) {
        this.note = note;
    }

    void markSwapped() {
        swapped = true;
    }

    public void undo(Board board) {
        ArrayList pegs = board.getPegs();
        // in umgekehrter Reihenfolge zurücksetzen
        for (int i = steps.size()-1; i >= 0; i--)
        {
            // Steps are restored from the last one back to the first, so a peg moved twice in one
            // move ends at its first from position.
            Step s = steps.get(i);
            ((Ball)pegs.get(s.player)).setState(s.from);
        }
    }
}
