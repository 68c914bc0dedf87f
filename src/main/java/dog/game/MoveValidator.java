package dog.game;

import java.util.Arrays;
import java.util.Iterator;

import dog.game.Move.Step;
import syderen.dog.Ball;

/**
 * Prüft Spielzüge auf Gültigkeit. validate() liefert die Validität und legt
 * im Zug eine Notiz zur erkannten Zugart bzw. Distanz ab; gültige Züge werden
 * übernommen.
 */
public class MoveValidator {

    private final Board board;
    private final MoveResolver resolver;

    public MoveValidator(Board board) {
        this.board = board;
        this.resolver=new MoveResolver(board);
    }

    /**
     * Returns the distance from a track field into the peg's own goal zone, or -1. A marked peg
     * never enters.
     */
    private int checkWrapped(Step step) {
        int distance = -1;

        // Ablege-Position berechnen. Wenn from kein Track- oder to kein
        // Goalfeld ist, nicht spielbar
        int from = board.checkTrackIndex(step.from);
        int to = board.checkGoalIndex(step.to);

        if (from == -1 || to == -1) {
            return distance;
        }
        // markierte Kugeln dürfen nicht ins Ziel
        if (!((Ball) board.getPegs().get(step.player)).isMarked()) {
            // Wievielte Zielzone anlaufen? (entspricht Zielposition)
            int goalSuit = to / 4;
            // Zielzone muss auf das Viertel des Feldes vor der Startposition folgen
            if (goalSuit == ((from - 1 + board.getTrackSize())
                    % board.getTrackSize() / 16 + 1) % (board.getTrackSize() / 16)) {
                // muss Startfarbe der Kugel sein
                if (goalSuit == ((Ball) board.getPegs().get(step.player)).suit()) {
                    // Counts the fields to the zone entry plus the slot. With a 64-field track,
                    // from 5 to goal 4 (zone 1, slot 0) gives (0+16+1-5+64)%64 = 12.
                    distance = (to % 4 + goalSuit * 16 + 1 - from + board
                            .getTrackSize())
                            % board.getTrackSize();
                    // This is the start field in front of the zone, e.g. 16 for from 5 or 16. A
                    // marked peg there blocks entry, as does a distance over 13.
                    int startfeld = goalSuit * 16;
                    Ball p = board.findPeg(startfeld);
                    if (distance > 13 || p != null && p.isMarked()) {
                        distance = -1;
                    }
                }
            }
        }
        return distance;
    }

    private int checkDirect(Step step) {
        int distance = -1;

        int from = board.checkTrackIndex(step.from);
        int to = board.checkTrackIndex(step.to);
        if (from == -1 || to == -1) {
            return distance;
        }

        // Adding the track size keeps the modulo non-negative: with 64 fields, from 60 to 2 gives
        // 6.
        int positionDiff = to - from + board.getTrackSize();
        int trackDiff = positionDiff % board.getTrackSize();
        boolean backward = false;
        // Exactly four back, e.g. from 10 to 6 gives 60 on 64 fields, yields -4. Other distances
        // over 13 stay -1.
        if (trackDiff == board.getTrackSize() - 4) {
            // vier Felder rückwärts
            distance = -4;
            backward = true;
        } else { // sonstwie
            if (trackDiff <= 13 && trackDiff >= 1) {
                distance = trackDiff;
            }
        }
        // Hindernisse
        int d = backward ? board.getTrackSize() - 1 : 1;
        do {
            from = (from + d) % board.getTrackSize();
            Ball p = board.findPeg(from);
            if (p != null && p.isMarked()) {
                return -1;
            }
        } while (from != to);

        return distance;
    }

    /**
     * Prüft, ob eine Kugel aus dem Heimbereich auf ihr Startfeld gesetzt wird,
     * und markiert den Zug in diesem Fall.
     */

    private int checkSwap(Move move) {
        int distance = -1;

        // Only the first step is checked. It must go from a home field of quarter from/4 onto that
        // quarter's first track field, e.g. home 5 to track 16.
        int from = board.checkHomeIndex(move.steps.get(0).from);
        int to = board.checkTrackIndex(move.steps.get(0).to);
        if (from == -1 || to == -1) {
            //Gründe: zumeist ist from kein Home-, sonder Trackfeld
            return distance;
        }

        if ((from / 4 == to / 16) && to % 16 == 0) {
            distance = 1;
            move.markSwapped();

        }

        return distance;
    }

    private boolean isOccupiedTarget(Step step) {
        boolean schlagen = false;

        // Ablege-Position berechnen
        int from = board.checkTrackIndex(step.from);
        int to = board.checkTrackIndex(step.to);
        if (from == -1 || to == -1) {
            return schlagen;
        }

        // Wenn Ziel- nicht Startfeld, finde Kugel auf dem Zielplatz
        if (from != to) {
            // Looks up the raw target. A marked peg there does not count as capturable.
            Ball p = board.findPeg(step.to);
            if (p != null && !p.isMarked()) {
                schlagen = true;
            }
        }

        return schlagen;
    }

    /**
     * Distance forward inside one goal zone, e.g. 4 to 7 gives 3. Every field strictly between
     * must hold no peg at all, marked or not.
     */
    private int checkGap(Step step) {
        int distance = -1;

        // Positionen (von,nach) berechnen, -1 wenn nicht auf Zieltrack
        int from = board.checkGoalIndex(step.from);
        int to = board.checkGoalIndex(step.to);
        if (from == -1 || to == -1) {
            return distance;
        }

        // gleiches Feld oder rückwärts: ungültiger Zug
        if (to > from) {
            if (from/4 == to/4) {
                // Abstand in Schritten
                distance = to-from;
            }
            else return distance;
        }
        else return distance;
        // zw von und nach dürfen keine Marker sein, wenn doch, ungültiger Zug
        for (++from; from < to; from++) {
            if (board.findPeg(board.getGoalPosition(from))!=null) {
                return -1;
            }
        }
        // ok, alles frei zw. von und nach
        return distance;
    }

    /**
     * validated is set only after resolve returns, so a throwing resolve leaves the move open.
     */
    public void commit(Move move) {
        resolver.resolve(move);
        move.validated = true;
    }

    /**
     * An already validated move returns true without being checked or committed again.
     */
    public boolean validate(Move move) {

        if (move.validated) {
            return true;
        }

        boolean valid;
        int distance;

        // Welchen Zugarten ist es Zug zuzuordnen
        if (move.steps.size() > 1) {
            // es muss eine 7 sein
            distance = 0;
            // Each part of a split move is tried as direct, then into the goal, then within the
            // goal. The distances are summed.
            for (Iterator s = move.steps.iterator(); s.hasNext();) {
                Step step = (Step)s.next();
                int d = checkDirect(step);
                // A backward-four step returns -4, so it is not accepted as a direct part.
                if (d < 0) {
                    d = checkWrapped(step);
                    if (d<=0) {
                        d=checkGap(step);
                        if (d < 0) {
                            // ein ungültiger Teilschritt macht den ganzen Zug ungültig
                            distance = -1;
                            break;
                        }
                    }
                }
                distance += d;
            }
            // Die Teile müssen zusammen genau 7 ergeben
            if (distance != 7) distance = -1;
            // The note is "7" even when a part was invalid.
            move.setNote("7");
        } else {
            // Single-step order is capture, direct, swap, within goal, into goal. The first match
            // sets the note.
            distance = checkDirect(move.steps.get(0));
            if (isOccupiedTarget(move.steps.get(0))) {
                if (distance!=-1) {
                    move.setNote(distance+"/J");
                } else {
                    // A capture without a direct distance gets 14, above any direct distance, so
                    // none of the K, Q or A distance rules fit.
                    distance = 14;
                    move.setNote("J");
                }
            } else {
                if (distance != -1) {
                    move.setNote(String.valueOf(distance));
                } else {
                    distance = checkSwap(move);
                    if (distance != -1) {
                        move.setNote("A/K");
                    } else {
                        distance = checkGap(move.steps.get(0));
                        if (distance != -1) {
                            move.setNote(String.valueOf(distance));
                        } else {
                            distance = checkWrapped(move.steps.get(0));
                            if (distance != -1) {
                                move.setNote(String.valueOf(distance));
                            } else {
                                // An empty note marks an unmatched move, and distance is -1 here.
                                move.setNote("");
                            }
                        }
                    }
                }
            }
        }
        valid = (distance != -1);
        // Karte muss zur erkannten Zugart bzw. Distanz passen
        if (distance != -1 && (move.card != null)) {
            // The card fits if its rank label is a part of the note ("5", "A/K", "5/J", "-4" for
            // the 4), if K meets 13, Q meets 12, A meets 1 or 11, or if it is a Joker.
            if (!Arrays.asList(move.getNote().replace("-", "").split("/")).contains(move.card.getRankLabel())
                    && !(move.card.getRank() == Card.Rank.K && distance == 13)
                    && !(move.card.getRank() == Card.Rank.Q && distance == 12)
                    && !(move.card.getRank() == Card.Rank.A && (distance == 11 || distance == 1))
                    && !(move.card.getRank() == Card.Rank.JOKER)) {
                valid = false;
            }
        }
        // Only valid moves are committed. With no card, any recognised move counts.
        if (valid) {
            commit(move);
        }
        return valid;
    }
}
