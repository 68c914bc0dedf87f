/*
 * Builds a double deck and deals from its front. Each of two passes adds the cards from 2 through
 * A in all four suits plus three jokers, for 110 cards in total. shuffle reorders the list at
 * random and drawCard removes the first card, so the deck shrinks by one card per draw.
 */
package dog.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Deck {
	/**
	 * drawCard always takes index 0, so an unshuffled deck deals in the fixed order built below.
	 */
	private ArrayList cards = new ArrayList();

	public Deck() {
		// Two identical passes of 55 cards each: 52 suited cards plus 3 jokers.
		for (int i = 0; i < 2; ++i) {
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N2));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N3));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N4));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N5));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N6));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N7));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N8));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N9));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.N10));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.A));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.K));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.Q));
			cards.add(new Card(Card.Suit.Diamonds, Card.Rank.J));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N2));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N3));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N4));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N5));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N6));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N7));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N8));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N9));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.N10));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.A));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.K));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.Q));
			cards.add(new Card(Card.Suit.Clubs, Card.Rank.J));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N2));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N3));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N4));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N5));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N6));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N7));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N8));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N9));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.N10));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.A));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.K));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.Q));
			cards.add(new Card(Card.Suit.Spades, Card.Rank.J));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N2));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N3));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N4));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N5));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N6));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N7));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N8));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N9));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.N10));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.A));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.K));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.Q));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.J));
			// Jokers are stored with the Hearts suit, the only suit for which Card.getDrawableId
			// has a joker image.
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.JOKER));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.JOKER));
			cards.add(new Card(Card.Suit.Hearts, Card.Rank.JOKER));
		}
	}

	public int size() {
		return cards.size();
	}

	public Card drawCard() {
		// Removes and returns the front card. ArrayList.remove throws IndexOutOfBoundsException on
		// an empty list, and Dealer avoids this by replacing any deck smaller than the next deal.
		return (Card) cards.remove(0);
	}

	public void shuffle() {
		// A fresh unseeded Random is created on each call, so the order differs from game to game.
		Collections.shuffle(cards, new Random());
	}
}
