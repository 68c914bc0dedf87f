/*
 * Checks the game rules on one board. MoveValidator accepts or refuses single moves by card,
 * distance, home, goal and blocking balls, and Move.apply and MoveResolver carry them out,
 * including captures, swaps and split sevens. Dealer drives the deals, the card exchange and the
 * turn order over four GameState clients, and GameState keeps undo and redo. Most tests place
 * balls with setState, build a move with the move helper, then validate and apply it, so each
 * assertion builds on the board the one before left.
 */
package dog.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import syderen.dog.Ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the board and the games: MoveValidator, MoveResolver, Dealer and GameState.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts from a fresh
     * Board, while balls moved within one test stay where the previous assertion left them.
     */
    private final Board board = new Board();
    private final MoveValidator rules = new MoveValidator(board);

    /**
     * Casts the board's peg with that id to Ball, so the tests can set and read its state and its
     * mark.
     */
    private Ball ball(int id) {
        return (Ball) board.getPegs().get(id);
    }

    /** A move of player 0 with a card of the rank (none for null) and steps as ball, from, to. */
    private static Move move(Card.Rank rank, int... steps) {
        Move m = new Move(0);
        if (rank != null)
            m.card = new Card(Card.Suit.Clubs, rank);
        // Each group of three varargs becomes one step; a length that is not a multiple of three
        // would index past the array and throw.
        for (int i = 0; i < steps.length; i += 3)
            m.addStep(steps[i], steps[i + 1], steps[i + 2]);
        return m;
    }

    /**
     * Places the ball on from first, so the validator sees it there whatever earlier calls left;
     * every other ball keeps its place.
     */
    private boolean valid(Card.Rank rank, int ball, int from, int to) {
        ball(ball).setState(from);
        return rules.validate(move(rank, ball, from, to));
    }

    @Test
    public void forwardAndBackMovesNeedTheirCard() {
        // Five steps from 94 to 3 pass 95 and then 0, so the track wraps after 95; the six is
        // refused because the distance must match the card.
        assertTrue(valid(Card.Rank.N5, 0, 94, 3));     // across the end of the track
        assertFalse(valid(Card.Rank.N6, 0, 94, 3));
        // Without a card the validator accepts thirteen fields, 10 to 23, but not fourteen.
        assertTrue(valid(null, 0, 10, 23));
        assertFalse(valid(null, 0, 10, 24));            // fourteen is too far
        // A four also moves back: 10 to 6 is valid with the four but not with the five.
        assertTrue(valid(Card.Rank.N4, 0, 10, 6));      // four back
        assertFalse(valid(Card.Rank.N5, 0, 10, 6));
        // Twelve fields need the queen, thirteen the king (10 to 23) and nine are taken by the
        // joker here.
        assertTrue(valid(Card.Rank.Q, 0, 10, 22));
        assertFalse(valid(Card.Rank.N2, 0, 10, 22));    // twelve merely contains the 2
        assertTrue(valid(Card.Rank.K, 0, 10, 23));
        assertFalse(valid(Card.Rank.N3, 0, 10, 23));
        assertTrue(valid(Card.Rank.JOKER, 0, 10, 19));
    }

    @Test
    public void leavingHomeTakesAceOrKingOntoTheStartField() {
        // Balls 4, 5 and 6 all leave home onto field 16 here: the king takes ball 5 from 101, a
        // two may not, and an ace may not land on 17 instead.
        assertTrue(valid(Card.Rank.K, 5, 101, 16));
        assertFalse(valid(Card.Rank.N2, 6, 102, 16));
        assertFalse(valid(Card.Rank.A, 6, 102, 17));
        assertFalse(valid(Card.Rank.A, 6, 102, 32));    // another player's start field
        Move out = move(Card.Rank.A, 4, 100, 16);
        assertTrue(rules.validate(out));
        // Applying the ace move marks the ball that just left home; the next test shows a marked
        // ball blocking others.
        out.apply(board);
        assertTrue(ball(4).isMarked());
    }

    @Test
    public void aMarkedBallBlocksPassingAndCapture() {
        // Ball 4 sits marked on 16, so ball 0 may neither pass it (10 to 18) nor capture it (10 to
        // 16).
        ball(4).setState(16);
        ball(4).mark();
        assertFalse(valid(Card.Rank.N8, 0, 10, 18));
        assertFalse(valid(Card.Rank.N6, 0, 10, 16));
        // Setting the state again leaves ball 4 unmarked, which the last assertion relies on: the
        // same eight now passes it.
        ball(4).setState(16);
        assertTrue(valid(Card.Rank.N8, 0, 10, 18));
    }

    @Test
    public void intoAndWithinTheGoal() {
        // Ball 0 enters its goal across field 0: 95 to 0 is one step and 0 to 120 the second; from
        // 93, three steps reach 0 and three more reach 122.
        assertTrue(valid(Card.Rank.N2, 0, 95, 120));    // two steps: start field, first goal field
        assertTrue(valid(Card.Rank.N6, 0, 93, 122));    // the start field counts
        assertFalse(valid(Card.Rank.N2, 4, 95, 124));   // not ball 4's goal
        // From here ball 1 stays on field 0, marked, and later on 121, so the remaining assertions
        // build on it.
        ball(1).setState(0);
        ball(1).mark();
        assertFalse(valid(Card.Rank.N2, 0, 95, 120));   // a marked ball on the start field blocks
        assertTrue(valid(Card.Rank.N3, 0, 120, 123));
        ball(1).setState(121);
        assertFalse(valid(Card.Rank.N3, 0, 120, 123));  // no jumping inside the goal
        assertFalse(valid(Card.Rank.N3, 0, 123, 120));  // nor going back
    }

    /**
     * Ball 0 lands exactly on ball 4 at 15; validating sets the note the move carries, and
     * applying sends ball 4 back to 100.
     */
    @Test
    public void captureSendsTheBallHomeAndJackSwaps() {
        ball(4).setState(15);
        ball(0).setState(10);
        Move capture = move(Card.Rank.N5, 0, 10, 15);
        assertTrue(rules.validate(capture));
        assertEquals("5/J", capture.getNote());
        capture.apply(board);
        assertEquals(15, ball(0).getState());
        assertEquals(100, ball(4).getState());

        // The jack exchanges the two balls' fields, 15 and 40; a ball at home, ball 1 on 96,
        // cannot take part in a swap.
        ball(4).setState(40);
        Move swap = move(Card.Rank.J, 0, 15, 40);
        assertTrue(rules.validate(swap));
        swap.apply(board);
        assertEquals(40, ball(0).getState());
        assertEquals(15, ball(4).getState());
        assertFalse(rules.validate(move(Card.Rank.J, 1, 96, 15)));   // no swap out of home
    }

    @Test
    public void sevenSplitsOverBallsAndSendsPassedBallsHome() {
        // The seven splits 3 + 4 over ball 0 (10 to 13) and ball 1 (30 to 34); ball 8 on 12 lies
        // in ball 0's path and goes home to 104.
        ball(0).setState(10);
        ball(1).setState(30);
        ball(8).setState(12);
        Move seven = move(Card.Rank.N7, 0, 10, 13, 1, 30, 34);
        assertTrue(rules.validate(seven));
        assertEquals("7", seven.getNote());
        seven.apply(board);
        assertEquals(104, ball(8).getState());   // passed on the way from 10 to 13
        assertEquals(34, ball(1).getState());

        // The parts must add up to exactly seven: 2 + 26 and 1 + 2 both fail.
        assertFalse(rules.validate(move(Card.Rank.N7, 0, 13, 15, 1, 34, 60)));
        assertFalse(rules.validate(move(Card.Rank.N7, 0, 13, 14, 1, 34, 36)));   // worth 3
        // Resolving the seven that was already applied must throw; any RuntimeException counts.
        try {
            new MoveResolver(board).resolve(seven);
            throw new AssertionError("resolved twice");
        } catch (RuntimeException expected) {
        }

        // One step inside the goal plus ball 1's six from 34 (left there by the first seven) make
        // seven; ball 4 on field 0 is what the last assertion checks.
        ball(0).setState(120);
        ball(4).setState(0);
        Move inGoal = move(Card.Rank.N7, 0, 120, 121, 1, 34, 40);
        assertTrue(rules.validate(inGoal));
        inGoal.apply(board);
        assertEquals(0, ball(4).getState());   // a part inside the goal passes no track field
    }

    @Test
    public void dealerExchangesWithThePartnerAndSkipsEmptyHands() {
        Dealer dealer = new Dealer();
        GameState[] players = new GameState[4];
        int[] fewestOnTurn = {6};
        // Each player is an anonymous GameState that, on every startDraw, records the smallest
        // hand among all four; the record starts at 6.
        for (int p = 0; p < 4; p++) {
            dealer.clients.add(players[p] = new GameState() {
                @Override
                public void startDraw(int nextPlayer) {
                    for (GameState player : players)
                        fewestOnTurn[0] = Math.min(fewestOnTurn[0], player.getHandSize());
                    super.startDraw(nextPlayer);
                }
            });
            // One acknowledgement per added client; after the fourth every hand holds six cards in
            // the exchange phase.
            dealer.onAcknowledged();
        }
        Card[] given = new Card[4];
        for (int p = 0; p < 4; p++) {
            assertEquals(6, players[p].getHandSize());
            assertEquals(GameState.Phase.kartentausch, players[p].phase);
            // Each player gives its first card, noted in given so the partner's hand can be
            // searched for it.
            Move pass = new Move(p);
            pass.card = given[p] = players[p].getCard(0);
            dealer.onMove(pass);
        }
        assertEquals(6, fewestOnTurn[0]);   // every partner's card arrived before the turns
        for (int p = 0; p < 4; p++) {
            ArrayList hand = new ArrayList();
            for (int i = 0; i < 6; i++)
                hand.add(players[(p + 2) % 4].getCard(i));
            assertTrue(hand.contains(given[p]));
            assertEquals(GameState.Phase.ziehen, players[p].phase);
            assertEquals(0, players[p].currentPlayer);
        }

        // A move without a card gives up: player 0's hand empties and every client moves the turn
        // on to player 1.
        dealer.onMove(new Move(0));   // gives up
        assertEquals(0, players[0].getHandSize());
        assertEquals(1, players[2].currentPlayer);
        // Player 1's step is applied to every client's board, checked here on player 3's.
        Move step = new Move(1);
        step.card = players[1].getCard(0);
        step.addStep(4, 100, 16);
        dealer.onMove(step);
        assertEquals(16, ((Ball) players[3].getBoard().getPegs().get(4)).getState());
        assertEquals(2, players[0].currentPlayer);
        // Players 2 and 3 give up too, so the turn goes from 3 past player 0 to 1.
        dealer.onMove(new Move(2));
        dealer.onMove(new Move(3));
        assertEquals(1, players[0].currentPlayer);   // player 0's hand is empty
    }

    @Test
    public void dealerDealsOutOneCallAtATimeFromManyThreads() throws Exception {
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        // Runs 300 rounds, each with a fresh dealer and players, so races between the four threads
        // get many chances to show.
        for (int round = 0; round < 300; round++) {
            Dealer dealer = new Dealer();
            GameState[] players = new GameState[4];
            for (int p = 0; p < 4; p++)
                dealer.clients.add(players[p] = new GameState());
            // The barrier releases all four threads together twice: once to acknowledge at the
            // same time, and again after every acknowledgement has returned, so each hand is dealt
            // before a card is taken from it.
            CyclicBarrier together = new CyclicBarrier(4);
            Thread[] seats = new Thread[4];
            for (int p = 0; p < 4; p++) {
                int seat = p;
                seats[p] = new Thread(() -> {
                    try {
                        together.await(5, TimeUnit.SECONDS);
                        dealer.onAcknowledged();
                        together.await(5, TimeUnit.SECONDS);
                        Move pass = new Move(seat);
                        pass.card = players[seat].getCard(0);
                        dealer.onMove(pass);
                    } catch (Throwable e) {
                        // A failure inside a thread would not fail the test by itself, so it is
                        // collected here and the list is asserted empty after the joins.
                        thrown.add(e);
                    }
                });
                seats[p].start();
            }
            for (Thread seat : seats)
                seat.join();
            assertEquals(new ArrayList<>(), thrown);
            for (GameState player : players)
                assertEquals(GameState.Phase.ziehen, player.phase);
        }
    }

    @Test
    public void dealsRunFiveFourThreeTwoSix() {
        Dealer dealer = new Dealer();
        GameState[] players = new GameState[4];
        for (int p = 0; p < 4; p++)
            dealer.clients.add(players[p] = new GameState());
        // Each batch of four moves without a card ends a deal; the next hand size runs 5, 4, 3, 2
        // and then back to 6.
        dealer.startRound();
        for (int size : new int[] {5, 4, 3, 2, 6}) {
            for (int p = 0; p < 4; p++)
                dealer.onMove(new Move(p));
            assertEquals(size, players[3].getHandSize());
        }
    }

    @Test
    public void undoAndRedoRestoreTheBoard() {
        GameState game = new GameState();
        Board b = game.getBoard();
        // The ace move is validated before it is applied, as in the other tests; the second move
        // goes straight to applyMove with no card.
        Move out = move(Card.Rank.A, 0, 96, 0);
        new MoveValidator(b).validate(out);
        game.applyMove(out, 0);
        Move on = move(null, 0, 0, 5);
        game.applyMove(on, 0);

        // Undoing the second move puts the ball back on 0 and restores the mark it had from
        // leaving home.
        assertTrue(game.undo());
        assertEquals(0, ((Ball) b.getPegs().get(0)).getState());
        assertTrue(((Ball) b.getPegs().get(0)).isMarked());   // the ball had just left home
        assertTrue(game.hasRedo());
        assertTrue(game.redo());
        assertEquals(5, ((Ball) b.getPegs().get(0)).getState());
        assertFalse(game.redo());

        // A new move after an undo drops the redo; the two moves left then undo to the start, and
        // a third undo finds nothing.
        game.undo();
        game.applyMove(move(null, 1, 97, 0), 0);
        assertFalse(game.hasRedo());
        assertTrue(game.undo());
        assertTrue(game.undo());
        assertFalse(game.undo());
        assertEquals(96, ((Ball) b.getPegs().get(0)).getState());
    }
}
