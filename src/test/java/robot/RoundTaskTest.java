package robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dog.game.Card;
import dog.game.Dealer;
import dog.game.GameState;
import dog.game.Move;

import syderen.dog.Ball;

/**
 * The robot player's choices, and robots at a table with a person.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTaskTest {

    /** Notes what the robot sends instead of dealing. */
    static class NotingDealer extends Dealer {
        int acknowledgements = 0;
        final List<Move> moves = new ArrayList<>();

        @Override
        public void onAcknowledged() { acknowledgements++; }

        @Override
        public void onMove(Move move) { moves.add(move); }
    }

    private static GameState seat1With(Card.Rank... ranks) {
        GameState state = new GameState();
        state.startRound(4, 1);
        state.startExchange();
        for (Card.Rank r : ranks)
            state.insertCard(new Card(Card.Suit.Spades, r));
        return state;
    }

    @Test
    public void acknowledgesOnceGivesOneCardThenPlaysOrGivesUp() {
        NotingDealer dealer = new NotingDealer();
        GameState state = seat1With(Card.Rank.N2, Card.Rank.K);
        RoundTask robot = new RoundTask(state, dealer);

        robot.run();
        robot.run();
        assertEquals(1, dealer.acknowledgements);
        assertEquals(1, dealer.moves.size());
        Move given = dealer.moves.get(0);
        assertTrue(given.isPass());
        assertEquals(1, given.player);

        // Its turn with all balls at home: only the king leaves home, ball 4 onto field 16.
        state.startDraw(1);
        robot.run();
        Move played = dealer.moves.get(1);
        assertEquals(Card.Rank.K, played.card.getRank());
        assertEquals(4, played.steps.get(0).player);
        assertEquals(64 + 4, played.steps.get(0).from);
        assertEquals(16, played.steps.get(0).to);
        assertEquals("A/K", played.getNote());

        // Not its turn: nothing.
        state.startDraw(2);
        robot.run();
        assertEquals(2, dealer.moves.size());

        // No card moves a ball out of home: the hand is given up.
        GameState stuck = seat1With(Card.Rank.N2, Card.Rank.N5);
        stuck.startDraw(1);
        stuck.cardsExchanged = true;
        new RoundTask(stuck, dealer).run();
        Move gaveUp = dealer.moves.get(2);
        assertNull(gaveUp.card);
        assertTrue(gaveUp.steps.isEmpty());
        assertEquals(2, dealer.acknowledgements);

        // A jack swaps with a ball more than 13 fields away: ball 4 on field 20, ball 8 on 40.
        GameState jack = seat1With(Card.Rank.J);
        ((Ball) jack.getBoard().getPegs().get(4)).setState(20);
        ((Ball) jack.getBoard().getPegs().get(8)).setState(40);
        jack.startDraw(1);
        jack.cardsExchanged = true;
        new RoundTask(jack, dealer).run();
        Move swap = dealer.moves.get(3);
        assertEquals(Card.Rank.J, swap.card.getRank());
        assertEquals("J", swap.getNote());
        assertEquals(4, swap.steps.get(0).player);
        assertEquals(40, swap.steps.get(0).to);
    }

    @Test
    public void robotsPlayUntilTheTurnComesBackToAPerson() {
        Dealer dealer = new Dealer();
        GameState person = new GameState();
        dealer.clients.add(person);
        List<RoundTask> robots = new ArrayList<>();
        for (int i = 0; i < 3; ++i) {
            GameState state = new GameState();
            dealer.clients.add(state);
            robots.add(new RoundTask(state, dealer));
        }
        dealer.onAcknowledged();
        for (RoundTask r : robots)
            r.run();
        assertEquals(6, person.getHandSize());

        // The person gives a card; the robots give theirs; the person starts and gives up.
        Move give = new Move(0);
        give.card = person.getCard(0);
        dealer.onMove(give);
        for (RoundTask r : robots)
            r.run();
        assertEquals(GameState.Phase.ziehen, person.phase);
        assertEquals(0, person.currentPlayer);
        dealer.onMove(new Move(0));

        // The robots play out the deal; the next deal's exchange waits for the person.
        for (int i = 0; i < 100 && person.phase != GameState.Phase.kartentausch; ++i)
            for (RoundTask r : robots)
                r.run();
        assertEquals(GameState.Phase.kartentausch, person.phase);
        assertEquals(5, person.getHandSize());
        // Every move played with a card was validated; some moved a ball.
        int ballMoves = 0;
        for (Move m : person.getUndoStack()) {
            if (m.card != null)
                assertNotNull(m.getNote());
            ballMoves += m.steps.size();
        }
        assertTrue(ballMoves > 0);

        give = new Move(0);
        give.card = person.getCard(0);
        dealer.onMove(give);
        for (int i = 0; i < 100 && person.currentPlayer != 0; ++i)
            for (RoundTask r : robots)
                r.run();
        assertEquals(GameState.Phase.ziehen, person.phase);
        assertEquals(0, person.currentPlayer);
    }
}
